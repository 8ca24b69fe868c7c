package com.brabelor.musiclib;

/**
 * Timer tick; restarts the countdown only while the notification3 runnable still exists.
 */
class DownTimerRunnable implements Runnable {
    final BaseActivity this$0;

    DownTimerRunnable(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void run() {
        // A null check here lets clearing the field stop the repeating loop.
        if (BaseActivity.notification3 != null) {
            this.this$0.startDownTimer();
        }
    }
}
