/*
 * Logs every share tap but opens the share intent at most once per 1.5 seconds.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class ShareClickListener implements View.OnClickListener {
	final BaseAct activity;

	ShareClickListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onClick(View view) {
		AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Share Button Clicked", "Share Button Clicked", null);
		// For example, a tap 900 ms after the last accepted one is ignored, and clicktime stays
		// unchanged.
		if (System.currentTimeMillis() - activity.clicktime >= 1500) {
			activity.clicktime = System.currentTimeMillis();
			activity.createShareIntent();
		}
	}

}
