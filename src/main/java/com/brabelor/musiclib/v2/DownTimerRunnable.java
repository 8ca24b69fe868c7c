package com.brabelor.musiclib.v2;

/**
 * Starts the download timer again while downTimerRunnable is set
 * 
 */
class DownTimerRunnable implements Runnable {
	/**
	 * downTimerRunnable is static on BaseAct, so it is read from the class, not from this activity
	 * instance.
	 */
	final BaseAct activity;

	DownTimerRunnable(BaseAct activity) {
		this.activity = activity;
	}

	public void run() {
		// Clearing downTimerRunnable stops the repeating loop.
		if (BaseAct.downTimerRunnable != null) {
			activity.startDownTimer();
		}

	}
}
