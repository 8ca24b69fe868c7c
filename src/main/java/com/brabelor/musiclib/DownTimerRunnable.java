package com.brabelor.musiclib;

/**
 * Timer tick; restarts the countdown only while downTimerRunnable is still set.
 */
class DownTimerRunnable implements Runnable {
    final BaseActivity activity;

    DownTimerRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void run() {
        // A null check here lets clearing the field stop the repeating loop.
        if (BaseActivity.downTimerRunnable != null) {
            // This tick only goes on while the field is non-null.
            activity.startDownTimer();
        }
    }
}
