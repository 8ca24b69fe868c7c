/*
 * Shows a feedback button that opens the rating dialog. On each onCreate it also counts launches
 * in the default shared preferences, so the same dialog opens by itself once the count reaches
 * five.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

public class MainActivity extends Activity {
    Typeface typeface;
	/**
	 * Advances the stored AppOpenCount by one per call until it equals iAppOpenCount, then
	 * launches RateDialog on that call and stops counting. With 5, calls one to four store 1 to 4,
	 * the fifth stores 5 and opens the dialog, and later calls find 5 equal to 5 and do nothing. A
	 * stored count already above the target keeps rising and never triggers.
	 */
	public void callRatingDialog(int iAppOpenCount) {
	    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    /******** for Avoiding "Force Close" *********************/
	    try {
	      int counter = sharedPreferences.getInt("AppOpenCount", 0);
	      if (iAppOpenCount != counter) {
	        ++counter;
	        if (iAppOpenCount == counter) {
	          SharedPreferences.Editor editor = sharedPreferences.edit();
	          editor.putInt("AppOpenCount", iAppOpenCount);
	          // commit writes synchronously, so the count is saved before the dialog starts.
	          editor.commit();
	  		  Intent aideFeedback = new Intent(MainActivity.this, RateDialog.class);
			  aideFeedback.putExtra("packagename", "com.solmevex.marathibhaktigeet");
			  aideFeedback.putExtra("Appname", "Marathi Bhakti Geet");
			  aideFeedback.putExtra("FeedbackString", "Feedback & Rating");
			  startActivity(aideFeedback);
	        }else{
	          SharedPreferences.Editor editor = sharedPreferences.edit();
	          editor.putInt("AppOpenCount", counter);
	          editor.commit();
	        }
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		typeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		Button btnFeedback = (Button)findViewById(R.id.xbtnFeedbackRating);
		btnFeedback.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent aideFeedback = new Intent(MainActivity.this, RateDialog.class);
				aideFeedback.putExtra("packagename", "com.solmevex.marathibhaktigeet");
				aideFeedback.putExtra("Appname", "Marathi Bhakti Geet");
				aideFeedback.putExtra("FeedbackString", "Feedback & Rating");
				startActivity(aideFeedback);
			}
		});
		
		callRatingDialog(5);
	}
}
