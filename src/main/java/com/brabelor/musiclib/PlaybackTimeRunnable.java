package com.brabelor.musiclib;

/**
 * Seekbar refresh tick, continues only while notification1 is set.
 */
class PlaybackTimeRunnable implements Runnable {
    final BaseActivity activity;

    PlaybackTimeRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void run() {
        if (activity.notification1 != null) {
            activity.seekbarPlayingTimeUpdater();
        }
    }
}
