package com.brabelor.musiclib;

/**
 * Seekbar refresh tick, continues only while playbackTimeRunnable is set.
 */
class PlaybackTimeRunnable implements Runnable {
    final BaseActivity activity;

    PlaybackTimeRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * Setting playbackTimeRunnable to null makes the next tick do nothing.
     */
    public void run() {
        if (activity.playbackTimeRunnable != null) {
            activity.seekbarPlayingTimeUpdater();
        }
    }
}
