/*
 * Advances the shared adsTimer counter, wraps it to zero once it passes
 * AppConstants.iAdsAfterTimeLimit, then posts the activity's fullscreenRunnable on its
 * timerHandler one second later.
 */
package com.brabelor.musiclib;

import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class AdsTickRunnable implements Runnable {
    final BaseActivity activity;

    AdsTickRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void run() {
        BaseActivity.adsTimer++;
        // With a limit of 3, successive runs leave the counter at 1, 2, 3 and then 0.
        if (BaseActivity.adsTimer > AppConstants.iAdsAfterTimeLimit) {
            BaseActivity.adsTimer = 0;
        }
        activity.timerHandler.postDelayed(activity.fullscreenRunnable, 1000);
        MyLog.d("BaseActivity", NotificationService.bIsAppRunning + " scheduled new adstimer " + BaseActivity.adsTimer + "; bAdShowingTimer=" + BaseActivity.bAdShowingTimer);
    }
}
