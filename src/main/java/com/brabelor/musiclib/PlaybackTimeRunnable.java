package com.brabelor.musiclib;

/**
 * Seekbar refresh tick, continues only while notification1 is set.
 */
class PlaybackTimeRunnable implements Runnable {
    final BaseActivity this$0;

    PlaybackTimeRunnable(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void run() {
        if (this.this$0.notification1 != null) {
            this.this$0.seekbarPlayingTimeUpdater();
        }
    }
}
