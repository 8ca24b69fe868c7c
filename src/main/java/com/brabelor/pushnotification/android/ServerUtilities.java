/*
 * Registers this device's push token and user details with a SOAP web service, removes a push
 * registration through a plain form POST, and offers connectivity and toast helpers. The
 * constructor stores a context in a static field, and settingProductCode reads device details
 * through it into further static fields, so both must run before SendDataToServer or those fields
 * are sent as null. SendDataToServer also reads the name, email and city statics that
 * UserRegistration fills. Toasts are posted through one shared static Handler, so callers on any
 * thread can show them.
 */
package com.brabelor.pushnotification.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.brabelor.musiclib.utilities.AppConstants;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    public static String ApplicationName;
    /**
     * Filled only by settingProductCode and sent unchanged by SendDataToServer, so each stays null
     * until that method has run.
     */
    static String Device_Id, Phone_Model_Name,
            Manucaturer, AndroidVersion;
    static String WebServiceUrl = "http://service.example/inappservice.svc";
    public static String NAMESPACE = "http://tempuri.org/";
    final String METHOD_NAME = "SetTokenUserData";
    final String SOAP_ACTION = "http://tempuri.org/IService1/SetTokenUserData";

    /**
     * Static and replaced by every constructor call, so settingProductCode always uses the context
     * from the most recent instance.
     */
    static Context mContext;
    /**
     * Created when the class is initialized, so it is bound to the Looper of the thread that first
     * loads the class; the toast helpers rely on that being the main thread.
     */
    static Handler mHandler = new Handler();
    public static String PackageName;
    static ProgressDialog pgdialog;

    public ServerUtilities(Context context) {
        mContext = context;
    }

    /**
     * Issue a POST request to the server.
     *
     * @param endpoint POST address.
     * @param params request parameters.
     *
     * @throws IOException propagated from POST.
     */
    private static void post(String endpoint, Map<String, String> params)
            throws IOException {
        // A malformed endpoint becomes an unchecked IllegalArgumentException, which callers that
        // catch only IOException, such as unregister, do not catch.
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        // Joins the entries as key=value pairs separated by '&', in HashMap iteration order, with
        // values appended as they are; for example {regId=abc} gives "regId=abc".
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        String body = bodyBuilder.toString();
        Log.v(TAG, "Posting '" + body + "' to " + url);
        // These bytes use the platform default charset, and their length sets the fixed streaming
        // length, so the declared Content-Length matches exactly what is written.
        byte[] bytes = body.getBytes();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded;charset=UTF-8");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // raised as an IOException.
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            // Runs on both the success and the failure path; conn is still null only when
            // openConnection itself threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }


    /**
     * Unregister this account/device pair within the server.
     */
    static void unregister(final Context context, final String regId) {
        // The registered-on-server flag is cleared only after the POST succeeds; on an IOException
        // it is left unchanged and only the message is shown.
        Log.i(TAG, "unregistering device (regId = " + regId + ")");
        String serverUrl = "http://203.0.113.10:8081/GCMServerApplication/unregister";
        Map<String, String> params = new HashMap<String, String>();
        params.put("regId", regId);
        try {
            post(serverUrl, params);
            GCMRegistrar.setRegisteredOnServer(context, false);
            String message = "From Demo Server: successfully removed device!";
            CommonUtilities.displayMessage(context, message);
        } catch (IOException e) {
            String message = "Could not unregister device on Demo Server (" + e.getMessage() + ").";
            CommonUtilities.displayMessage(context, message);
        }
    }

    /**
     * Builds a SOAP 1.1 request from the static device and user fields, calls SetTokenUserData,
     * and reads the reply; any exception while building or calling returns false before the
     * response is examined.
     */
    public boolean SendDataToServer(String tokenCode) {
        boolean IsSuccess = false;
        SoapSerializationEnvelope envelope = null;
        try {
            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
            request.addProperty("Platform", "Android");
            request.addProperty("ProductCode", ApplicationName);
            request.addProperty("tokenCode", tokenCode);
            request.addProperty("IsDevelopment", "false");
            request.addProperty("DeviseDetails", Phone_Model_Name);
            request.addProperty("DeviceId", Device_Id);
            request.addProperty("OSVersion", AndroidVersion);
            // Concatenating with "" turns a null static into the literal text "null", so an unset
            // name is sent as "null" rather than omitted.
            request.addProperty("UserName", "" + UserRegistration.str_name);
            request.addProperty("email", "" + UserRegistration.str_email_id);
            request.addProperty("city", "" + UserRegistration.str_city);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.implicitTypes = true;
            envelope.setOutputSoapObject(request);
            AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(WebServiceUrl);
            androidHttpTransport.debug = true;
            androidHttpTransport.call(SOAP_ACTION, envelope);

        } catch (Exception ex) {
            // Returning here skips parsing entirely, since bodyIn was never populated by a
            // completed call.
            return false;
        }
        try {
            Object ws = envelope.bodyIn;
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) ws).faultstring;
                IsSuccess = true;
                Log.i("", str);
            } else {
                // The first property holds the status text
                SoapObject result = (SoapObject) ws;
                Log.d("WS", String.valueOf(result));
                // Success requires the first result property to equal "Success" ignoring case:
                // "success" gives true, "Failed" gives false, and a missing property or
                // non-SoapObject body throws and falls to false below.
                String strStatus = result.getProperty(0).toString();
                if (strStatus.equalsIgnoreCase("Success")) {
                    IsSuccess = true;
                } else {
                    IsSuccess = false;
                }
            }
        } catch (Exception e) {
            IsSuccess = false;
        }
        return IsSuccess;
    }

    /*
     * This method checks for the Internet connectivity
     */
    public boolean isOnline(Context context) {
        // Returns true only when an active network exists and it is both available and connected;
        // a null active network, or any exception raised on the way, yields false, and an
        // exception also produces a toast.
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr.getActiveNetworkInfo() != null) {
                if (!(connMgr.getActiveNetworkInfo().isAvailable() && connMgr.getActiveNetworkInfo().isConnected()))
                    isConnected = false;
                else
                    isConnected = true;
            } else {
                isConnected = false;
            }
        } catch (Exception ex) {
            showToast("isOnline() Exception Raised\t:-\t" + ex.getMessage(), context);
            isConnected = false;
        }
        return isConnected;
    }

    /**
     * Requires the constructor to have set mContext; only the package-name lookup is guarded, so
     * an exception from getDeviceId propagates to the caller.
     */
    public void settingProductCode(String ProductCode) {
        AndroidVersion = Build.VERSION.RELEASE;
        Manucaturer = Build.MANUFACTURER;
        Phone_Model_Name = Build.MODEL;
        try {
            PackageName = mContext.getPackageName();

        } catch (Exception e) {
            e.printStackTrace();

        }
        ApplicationName = ProductCode;
        Device_Id = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    public void showNetworkErrotToast(final Context context) {
        // Posting to the shared Handler lets background threads request the toast without touching
        // UI classes directly.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                Toast toast = Toast.makeText(context, AppConstants.NetworkNotAvailable, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);

                toast.show();
            }
        });
    }

    public void showToast(final String msg, final Context context) {

        mHandler.post(new Runnable() {
            public void run() {
                // Prefixing with "" shows a null message as the text "null" instead of passing
                // null to makeText.
                Toast toast = Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
