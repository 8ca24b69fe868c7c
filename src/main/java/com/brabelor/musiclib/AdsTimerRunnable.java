package com.brabelor.musiclib;

import com.brabelor.musiclib.utilities.MyLog;

/**
 * Background timer: after the given number of seconds it sets the flag that allows time-based ads.
 */
class AdsTimerRunnable implements Runnable {
    final BaseActivity activity;
    final int val$iAdsAfterTimeLimit;

    AdsTimerRunnable(BaseActivity baseActivity, int iAdsAfterTimeLimit) {
        this.activity = baseActivity;
        this.val$iAdsAfterTimeLimit = iAdsAfterTimeLimit;
    }

    public void run() {
        // Seconds become milliseconds, e.g. 30 gives 30000. The product is int, so very large
        // limits overflow before the cast.
        long millseconds = (long) (this.val$iAdsAfterTimeLimit * 1000);
        MyLog.d("BaseActivity", "startAdsTimer started");
        try {
            // Blocks this thread, so it must not run on the UI thread.
            Thread.sleep(millseconds);
            BaseActivity.bShowAdsAfterTimeLimit = true;
            MyLog.d("BaseActivity", "startAdsTimer finished " + BaseActivity.bShowAdsAfterTimeLimit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            MyLog.d("BaseActivity", "startAdsTimer interrupted");
        }
    }
}
