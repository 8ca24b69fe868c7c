/*
 * Lets the user pick a caller-tune service provider from a drop-down and then opens the SMS
 * composer with that provider's number and code filled in. Layout and view ids come from a
 * CallerTuneEntity, which the static initActivity must set before launch. Without it the screen
 * shows a message, broadcasts a restart action, returns result 5 and closes. The provider list
 * arrives in the intent under CALLER_TUNE. Its names feed the popup, and a popup pick copies that
 * provider's number and code into phoneNo and strMsg, which the Activate button checks before
 * sending.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.CallerTuneEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class CallerTuneAct extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra key under which callers pass the parcelable list of CallerTuneCls providers.
	 */
	public static final String CALLER_TUNE = "com.brabelor.musiclib.CALLER_TUNE";
	Utilities mUtilities;
	LinearLayout linlayCallerTuneParent;
	/**
	 * Static so initActivity can set it before the activity exists; onCreate copies it into
	 * mCallerTuneEntity.
	 */
	public static CallerTuneEntity callerTuneEntity;
	/**
	 * Filled in onCreate from the intent; onItemClick reads it by popup position.
	 */
	public static ArrayList<CallerTuneCls> alCallerTune;
	TextView txtvwSongTitle;
	TextView txtvwCarrier;
	Button btnActivate;
	/**
	 * phoneNo and strMsg stay empty until a provider is picked, and onClick refuses to send while
	 * either is empty.
	 */
	String phoneNo = "";
	String strMsg = "";
	/**
	 * Display names in the same order as alCallerTune, so a popup position maps straight back to
	 * its provider entry.
	 */
	ArrayList<String> alProviderNames;
	ListView lstvwDropDown;
	Context context;
	PopupWindow popupWindow;

	CallerTuneEntity mCallerTuneEntity;

	/**
	 * Must run before the activity is launched; otherwise onCreate finds no entity and closes with
	 * result 5.
	 */
	public static void initActivity(CallerTuneEntity callerTuneEntity) {
		CallerTuneAct.callerTuneEntity = callerTuneEntity;
	}

	private void initViews() {
		try {
			linlayCallerTuneParent = (LinearLayout) findViewById(mCallerTuneEntity.res_id_linlayCallerTuneParent);
			linlayCallerTuneParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping outside the content closes the screen
					finish();
				}
			});
		}// try
		catch (Exception e) {
			e.printStackTrace();
		}// catch
	}

	private void setCallerTune() {
		// The sms: URI addresses the provider's number and the sms_body extra fills in the
		// message, so number 12345 gives "sms:12345"; this screen then closes once the composer is
		// handed off.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"
				+ phoneNo));
		sendIntent.putExtra("sms_body", strMsg);
		startActivity(sendIntent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Views are matched by reference: the Activate button sends, and the carrier text opens
		// the provider drop-down.
		if (v.equals(btnActivate)) {
			if (!(strMsg.equalsIgnoreCase("")) && !(phoneNo.equalsIgnoreCase(""))) {
				setCallerTune();
			} else {
				mUtilities.showToast(this, "Please select service provider.");
			}
		} else if (v.equals(txtvwCarrier)) {
			// Any popup still showing is dismissed before a new one is built, so only one stays on
			// screen.
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
			popupWindow(txtvwCarrier).showAsDropDown(txtvwCarrier);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUtilities = new Utilities(this);
		context = this;
		String title = "";
		if (callerTuneEntity != null) {
			mCallerTuneEntity = callerTuneEntity;
		}
		if (mCallerTuneEntity == null) {
			mCallerTuneEntity = CallerTuneAct.callerTuneEntity;
		}
		if (mCallerTuneEntity != null) {
			setContentView(mCallerTuneEntity.res_layout_callertune);
			Intent intent = getIntent();
			// A "song_title" extra is appended to the heading, for example "Set Caller Tune - "
			// followed by the song name.
			if (intent.hasExtra("song_title")) {
				title = "Set Caller Tune - " + intent.getExtras().getString("song_title");
			} else {
				title = "Set Caller Tune";
			}
			// Views, listeners and the provider names are set up only when the list extra is
			// present; otherwise a toast is shown and the screen stays open.
			if (intent.hasExtra(CALLER_TUNE)) {
				alCallerTune = intent.getExtras().getParcelableArrayList(CALLER_TUNE);

				txtvwSongTitle = (TextView) findViewById(mCallerTuneEntity.res_id_txtvwSongTitle);
				txtvwSongTitle.setText(title);

				txtvwCarrier = (TextView) findViewById(mCallerTuneEntity.res_id_txtvwCarrier);
				txtvwCarrier.setOnClickListener(this);

				btnActivate = (Button) findViewById(mCallerTuneEntity.res_id_btnActivate);
				btnActivate.setOnClickListener(this);
				btnActivate.setSelected(true);

				initViews();

				alProviderNames = new ArrayList<String>();
				int i;
				if (alCallerTune != null) {
					if (alCallerTune.size() > 0) {
						for (i = 0; i < alCallerTune.size(); i++) {
							alProviderNames.add(alCallerTune.get(i).getStrNP_Name());
						}
					}
				}
			} else {
				@SuppressWarnings("deprecation")
				Toast toast = Toast.makeText(this, "Caller Tune not available", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(this, AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The broadcast action is the package name plus ".RESTART_APP", and code 5 is handed
			// back to the calling activity before closing.
			sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".RESTART_APP"));
			setResult(5);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// popupWindow is set here because list item clicks can only come from a list built in
		// popupWindow().
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		if (CallerTuneAct.alCallerTune != null) {
			// position indexes alCallerTune because alProviderNames was built from it in the same order.
			txtvwCarrier.setText(CallerTuneAct.alCallerTune.get(position).getStrNP_Name());
			phoneNo = CallerTuneAct.alCallerTune.get(position).getStrSmsNo();
			strMsg = CallerTuneAct.alCallerTune.get(position).getStrSmsCode();
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics errors are caught so they cannot stop the screen from starting.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID,"CallerTune Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		
		AnalyticsHelper.getInstance(this).onStop("CallerTune Screen");
		super.onStop();
	}

	/**
	 * Builds a new popup on every call, listing alProviderNames with this activity as the item
	 * listener and sized to the width of anchor v; onClick then shows the returned popup again as
	 * a drop-down under the carrier text.
	 */
	public PopupWindow popupWindow(View v) {
		// initialize a pop up window type
		View popupView = LayoutInflater.from(context).inflate(mCallerTuneEntity.res_layout_callertune_custom_popup_screen, null);
		popupWindow = new PopupWindow(this);

		lstvwDropDown = (ListView) popupView.findViewById(mCallerTuneEntity.res_id_lstvwDropDown);

		lstvwDropDown.setOnItemClickListener(this);
		lstvwDropDown.setCacheColorHint(Color.TRANSPARENT);

		ArrayAdapter<String> objAdapter = new ArrayAdapter<String>(this, mCallerTuneEntity.res_layout_popup_list_item,mCallerTuneEntity.res_id_txtvwCarrierItem, alProviderNames);

		lstvwDropDown.setAdapter(objAdapter);

		// Focusable so the popup list can take input while it is open.
		popupWindow.setFocusable(true);
		popupWindow.setWidth(v.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		popupWindow.setContentView(popupView);
		return popupWindow;
	}

}
