package com.brabelor.musiclib.v2;

/**
 * Updates the seek bar playing time while the notification exists
 * 
 */
class PlaybackTimeRunnable implements Runnable {
	final BaseAct activity;

	PlaybackTimeRunnable(BaseAct activity) {
		this.activity = activity;
	}

	public void run() {
		// The update only runs while the playback notification exists.
		if (activity.notification1 != null) {
			activity.seekbarPlayingTimeUpdater();
		}
	}
}
