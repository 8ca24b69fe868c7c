package com.brabelor.musiclib.v2;

/**
 * Updates the seek bar playing time while the notification exists
 * 
 */
class PlaybackTimeRunnable implements Runnable {
	final BaseAct this$0;

	PlaybackTimeRunnable(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void run() {
		// The update only runs while the playback notification exists.
		if (this$0.notification1 != null) {
			this$0.seekbarPlayingTimeUpdater();
		}
	}
}
