package com.brabelor.musiclib;

import com.brabelor.musiclib.utilities.MyLog;

/**
 * Background timer: after the given number of seconds it sets the flag that allows time-based ads.
 */
class AdsTimerRunnable implements Runnable {
    final BaseActivity activity;
    final int iAdsAfterTimeLimit;

    AdsTimerRunnable(BaseActivity baseActivity, int iAdsAfterTimeLimit) {
        this.activity = baseActivity;
        this.iAdsAfterTimeLimit = iAdsAfterTimeLimit;
    }

    public void run() {
        // Seconds become milliseconds, e.g. 30 gives 30000. The product is int, so very large
        // limits overflow before it is widened to long.
        long milliseconds = iAdsAfterTimeLimit * 1000;
        MyLog.d("BaseActivity", "startAdsTimer started");
        try {
            // Blocks this thread, so it must not run on the UI thread.
            Thread.sleep(milliseconds);
            // Set only after the full sleep. An interrupt leaves the flag unchanged.
            BaseActivity.bShowAdsAfterTimeLimit = true;
            MyLog.d("BaseActivity", "startAdsTimer finished " + BaseActivity.bShowAdsAfterTimeLimit);
        } catch (InterruptedException e) {
            // The interrupt is only logged, and the thread ends.
            e.printStackTrace();
            MyLog.d("BaseActivity", "startAdsTimer interrupted");
        }
    }
}
