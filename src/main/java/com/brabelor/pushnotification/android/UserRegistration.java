/*
 * Collects a user's name, email and city, typed in or fetched from their Facebook profile, and
 * sends them together with the push registration id to the server through ServerUtilities. A
 * submit runs validation on the UI thread, then makes the blocking SOAP call on a worker thread,
 * and returns to the UI thread to either finish the activity or report failure. Form values are
 * copied into static fields, which ServerUtilities reads while building its request, so they must
 * be set before the worker starts. The static userEntity supplies the layout and view ids and must
 * be assigned before launch; otherwise the activity finishes without showing a form. A completed
 * registration is recorded as a boolean in the default SharedPreferences.
 */
package com.brabelor.pushnotification.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.musiclib.entity.UserRegistrationEntity;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistration extends Activity implements View.OnClickListener, FacebookCallback<LoginResult> {

    EditText EdtName, EdtEmail, EdtCity;
    Button btnRegistration, btnSkip;
    ServerUtilities serverUtilities;
    /**
     * Static and initially empty; doPushNotifiacationProcess fills it, and SaveInServer sends it
     * whenever it is non-null, so an empty id also passes that check.
     */
    public static String regId = "";
    ProgressDialog progressDialog;
    Context context;
    /**
     * Static so that ServerUtilities can read them while building the request; onClick and the
     * Facebook callback write them on the UI thread before any save begins.
     */
    static String str_name = "", str_email_id = "", str_city = "";
    CallbackManager callbackManager;
    /**
     * Written and then read by the same worker thread in onClick, so the UI-thread branch is
     * chosen from the result of this save.
     */
    boolean bcomplete = false;
    SharedPreferences selectPreferences;
    Utilities mUtilities;
    CheckBox chkEmail_AppUpdates;

    public static UserRegistrationEntity userEntity;
    GraphRequest request;
    public UserRegistrationEntity mUserEntity;
    Activity activity;
    TextView txtvwFacebookDetails;
    RelativeLayout rellayFacebookLogin;

    @Override
    protected void onStart() {
        super.onStart();
        FacebookSdk.sdkInitialize(UserRegistration.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static boolean isEmailValid(String email) {
        boolean isValid = false;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Makes a blocking network call, so it must run off the UI thread; bcomplete is left unchanged
     * when regId is null.
     */
    void SaveInServer() {
        if (regId != null) {
            bcomplete = serverUtilities.SendDataToServer(regId);
        }
    }

    /**
     * GCMRegistrar.register works asynchronously, so reading the id again right afterwards can
     * still give "" until the registration result has been stored.
     */
    public void doPushNotifiacationProcess(Context context) {
        GCMRegistrar.checkDevice(context);
        GCMRegistrar.checkManifest(context);
        regId = GCMRegistrar.getRegistrationId(context);
        if (regId.equals("")) {
            try {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            regId = GCMRegistrar.getRegistrationId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs on the UI thread after a successful save; it sets the "UserRegistration" preference
     * only when it is not already true, and the activity finishes either way.
     */
    void nextActivity() {
        hideProgressDialog();
        mUtilities.showToast("Saved successfully...");
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (selectPreferences.getBoolean("UserRegistration", false)) {
            finish();
        } else {
            selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor prefeditor = selectPreferences.edit();
            prefeditor.putBoolean("UserRegistration", true);
            prefeditor.commit();
            finish();
        }
        start_NextActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is null when onCreate returned early; otherwise the result must be
        // forwarded so the Facebook login callback on this activity fires.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onClick(View v) {
        // The checks run in order: empty email, then checkbox, then format, then connectivity; for
        // example, a valid email with the box unchecked only shows "Please select the checkbox".
        if (v == btnRegistration) {
            String str_emailID = EdtEmail.getText().toString();
            if (str_emailID.equals("")) {
                mUtilities.showToast("Please Enter Email-id");
                EdtEmail.requestFocus();
            } else if (chkEmail_AppUpdates.isChecked()) {
                if (isEmailValid(str_emailID)) {
                    if (mUtilities.isOnline()) {
                        // Copied into the statics before the worker starts, because
                        // SendDataToServer reads them from there.
                        str_name = EdtName.getText().toString();
                        str_email_id = EdtEmail.getText().toString();
                        str_city = EdtCity.getText().toString();
                        showProgressDialog(userEntity.str_app_name, "Saving Data");
                        new Thread(new Runnable() {

                            public void run() {
                                try {
                                    SaveInServer();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Views and dialogs may only be touched on the UI thread, so both
                                // outcomes hop back through runOnUiThread.
                                if (bcomplete) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            nextActivity();
                                        }

                                    });
                                } else {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mUtilities.showToast("Unable to save data. Try again later.");
                                            hideProgressDialog();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // Offline, nothing is saved and the activity simply finishes through
                        // start_NextActivity.
                        mUtilities.showToast("Internet connection is not available");
                        start_NextActivity();
                    }
                } else {
                    mUtilities.showToast("Please Enter a valid Email-id");
                    EdtEmail.requestFocus();
                }
            } else {
                mUtilities.showToast("Please select the checkbox");
            }
        } else if (v == btnSkip) {
            finish();
        } else if (v == txtvwFacebookDetails || v == rellayFacebookLogin) {
            if (mUtilities.isOnline()) {
                // LoginManager is a singleton, so this activity is registered as its callback
                // again each time before a login is started.
                LoginManager.getInstance().registerCallback(callbackManager, this);
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "user_birthday", "user_friends", "email"));
            } else {
                mUtilities.showToast("Internet connection is not available");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserEntity may call finish, but finish does not stop onCreate, so the explicit return
        // is what prevents using a null entity below.
        setUserEntity();
        if (mUserEntity == null) {
            return;
        }
        setContentView(mUserEntity.res_layout_pushnotification_loginform);
        context = this;
        mUtilities = new Utilities(context);
        callbackManager = CallbackManager.Factory.create();
        activity = this;
        serverUtilities = new ServerUtilities(context);
        txtvwFacebookDetails = findViewById(mUserEntity.res_id_xtxtvwFacebookDetails);
        EdtName = findViewById(mUserEntity.res_id_xedtxtpushedtName);
        EdtCity = findViewById(mUserEntity.res_id_xedtxtpushedtlocation);
        EdtEmail = findViewById(mUserEntity.res_id_xedtxtpushedtEmaiId);
        btnRegistration = findViewById(mUserEntity.res_id_xbtnpushRegister);
        chkEmail_AppUpdates = findViewById(mUserEntity.res_id_xchkpushCheckBox);
        btnSkip = findViewById(mUserEntity.res_id_xbtnpushSkip);
        btnSkip.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
        txtvwFacebookDetails.setOnClickListener(this);
    }

    @Override
    public void onError(FacebookException error) {
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.e("After Successful Login", "Logged in successfully!");
        // The fields parameter set below selects which profile fields the Graph "me" request
        // returns; the callback overwrites a static only when its key is present, so absent fields
        // keep their earlier values, and it then fills the form and submits it.
        request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject jsonObject, GraphResponse response) {
                try {
                    if (jsonObject.has("name")) {
                        str_name = jsonObject.getString("name");
                    }
                    if (jsonObject.has("email")) {
                        str_email_id = jsonObject.getString("email");
                    }
                    if (jsonObject.has("location")) {
                        JSONObject location = jsonObject.getJSONObject("location");
                        if (location.has("name")) {
                            str_city = location.getString("name");
                        }
                    }
                    setUserInfoFromFacebook(str_name, str_city, str_email_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,link,location,birthday,email,gender,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Copies the static entity into the instance field; if it is still null, it logs and finishes
     * the activity.
     */
    public void setUserEntity() {
        if (userEntity != null) {
            mUserEntity = userEntity;
        }
        if (mUserEntity == null) {
            mUserEntity = userEntity;
        }
        if (mUserEntity == null) {
            MyLog.d("UserRegistration", "Entity is null, finishing");
            finish();
        }
    }

    /**
     * The parameters shadow the static fields of the same names; checking the box and calling
     * performClick sends the values through the same onClick validation as a manual submit, so an
     * empty email still stops there with a toast.
     */
    public void setUserInfoFromFacebook(String str_name, String str_city, String str_email_id) {
        EdtName.setText(str_name);
        EdtCity.setText(str_city);
        EdtEmail.setText(str_email_id);
        chkEmail_AppUpdates.setChecked(true);
        btnRegistration.performClick();
    }

    /**
     * Dismissing any existing dialog first keeps at most one progress dialog referenced and
     * visible.
     */
    public void showProgressDialog(String title, String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void start_NextActivity() {
        finish();
    }
}
