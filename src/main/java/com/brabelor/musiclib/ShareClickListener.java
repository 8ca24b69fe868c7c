/*
 * Opens the share intent from the share button, tracks each tap in analytics, and ignores taps
 * less than 1.5 seconds after the last accepted one.
 */
package com.brabelor.musiclib;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class ShareClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ShareClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View v) {
        AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Share Button Clicked", "Share Button Clicked", null);
        // Ignore repeated clicks within 1.5 seconds
        if (System.currentTimeMillis() - activity.clicktime >= 1500) {
            // Only accepted taps update clicktime, so after a tap at 0 ms, a tap at 1000 ms is
            // ignored and one at 1600 ms shares.
            activity.clicktime = System.currentTimeMillis();
            activity.createShareIntent();
        }
    }
}
