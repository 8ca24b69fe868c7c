/*
 * Handles the download button. It logs an analytics event, then starts a download only when
 * external storage is available and the device is online; otherwise it shows a toast saying which
 * check failed.
 */
package com.brabelor.musiclib.v2;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class DownloadClickListener implements View.OnClickListener {
	final BaseAct activity;
	DownloadClickListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onClick(View v) {
		// The event is sent before any check, so failed attempts are counted too.
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Download Button Clicked", "Download Button Clicked - " + BaseAct.strSongTitle, null);
		if (!activity.mUtilities.isSDCardAvailable()) {
			Toast toast = Toast.makeText(activity, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else {
			MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
			if (!activity.mUtilities.isOnline(activity)) {
				activity.mUtilities.showToast(AppConstants.NetworkNotAvailable);
			}
			else {
				activity.startDownloading();	    		
			}
		}
	}
}
