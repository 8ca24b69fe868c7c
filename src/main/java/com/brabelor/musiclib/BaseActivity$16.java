package com.brabelor.musiclib;

/**
 * Seekbar refresh tick, continues only while notification1 is set.
 */
class BaseActivity$16 implements Runnable {
    final BaseActivity this$0;

    BaseActivity$16(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void run() {
        if (this.this$0.notification1 != null) {
            this.this$0.seekbarPlayingTimeUpdater();
        }
    }
}
