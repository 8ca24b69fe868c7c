package com.brabelor.musiclib;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class ShareClickListener implements View.OnClickListener {
    final BaseActivity this$0;

    ShareClickListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onClick(View v) {
        AnalyticsHelper.getInstance(this.this$0).TrackEvent("Base Player", "Share Button Clicked", "Share Button Clicked", null);
        // Ignore repeated clicks within 1.5 seconds
        if (System.currentTimeMillis() - this.this$0.clicktime >= 1500) {
            this.this$0.clicktime = System.currentTimeMillis();
            this.this$0.createShareIntent();
        }
    }
}
