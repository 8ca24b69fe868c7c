package com.brabelor.musiclib.v2;

/**
 * Updates the seek bar playing time while playbackTimeRunnable is set
 * 
 */
class PlaybackTimeRunnable implements Runnable {
	/**
	 * The activity is held so each run reads its current playbackTimeRunnable field.
	 */
	final BaseAct activity;

	PlaybackTimeRunnable(BaseAct activity) {
		this.activity = activity;
	}

	public void run() {
		// Clearing playbackTimeRunnable stops the repeating loop.
		if (activity.playbackTimeRunnable != null) {
			activity.seekbarPlayingTimeUpdater();
		}
	}
}
