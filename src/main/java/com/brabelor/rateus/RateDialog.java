/*
 * Shows three smiley choices that route the user by rating. Poor and Average open the Feedback
 * form and pass on the app name and title, while Good opens the app's store page. The package
 * name, app name and title come from the launching intent's extras and fall back to field defaults
 * when there are none. Each choice is logged through AnalyticsHelper before anything opens.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog extends Activity implements View.OnClickListener{

	TextView txvwTitle;
	TextView  txtvwPoor, txtvwMedium, txtvwGood;
	TextView txvwRateus;
	LinearLayout linlayPoor, linlayMedium, linlayGood;
	
	String strPackageName = "com.solmevex.marathibhaktigeet";
	/**
	 * Stays empty unless the extras supply it, and is passed on to Feedback as Appname.
	 */
	String strAppName = "";
	String strTitle = "Marathi Bhakti Geet";
    AnimationDrawable frameAnimation;
	
	private void setUpViews(){
		/******************** TextView*************/
    	txvwTitle = (TextView)findViewById(R.id.xtxvwTitle);
    	txtvwPoor = (TextView)findViewById(R.id.xtxtvwPoor);
    	txtvwMedium = (TextView)findViewById(R.id.xtxtvwMedium);
    	txtvwGood = (TextView)findViewById(R.id.xtxtvwGood);
    	
    	
    	txvwRateus = (TextView)findViewById(R.id.xtxvwRateus);
    	
    	linlayPoor = (LinearLayout)findViewById(R.id.xlinlayPoor);
    	linlayMedium = (LinearLayout)findViewById(R.id.xlinlayMedium);
    	linlayGood = (LinearLayout)findViewById(R.id.xlinlayGood);
    	
    	linlayPoor.setOnClickListener(this);
    	linlayMedium.setOnClickListener(this);
    	linlayGood.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference to the layouts found in setUpViews, so only those three
		// trigger anything.
		if(v==linlayPoor){
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog", "Smiley clicked",  "Poor", null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			// Feedback reads these same keys in its onCreate and sets its title from
			// FeedbackString.
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		}else if(v==linlayMedium){
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog", "Smiley clicked",  "Average", null);
			Intent intent = new Intent(RateDialog.this, Feedback.class);
			intent.putExtra("Appname", strAppName);
			intent.putExtra("FeedbackString", strTitle);
			startActivity(intent);
		}else if(v==linlayGood){
			AnalyticsHelper.getInstance(RateDialog.this).TrackEvent("Rate us dialog", "Smiley clicked",  "Good", null);
			// The page address is built from strPackageName, so a null package name from the
			// extras yields an address ending in "null".
			String strGoogleStoreUrl = "https://play.google.com/store/apps/details?id="+strPackageName;
			Uri uri = Uri.parse(strGoogleStoreUrl);
		    Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
		    try {
		    	startActivity(googlePlay);
		    } catch (ActivityNotFoundException e) {
		        // With no app for the web link, the store app's own link is tried.
		        googlePlay = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + strPackageName));
		        startActivity(googlePlay);
		    }
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);    		
        setContentView(R.layout.rate_us_dialog);
        Bundle extras = getIntent().getExtras();
		// With extras present, any missing key makes getString return null and overwrite that
		// field's default; MainActivity passes all three keys.
		if (extras != null) {
			strPackageName = extras.getString("packagename");
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
		}
		setUpViews();
    }
}
