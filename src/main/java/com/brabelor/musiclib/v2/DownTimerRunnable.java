package com.brabelor.musiclib.v2;

/**
 * Starts the download timer while the download notification exists
 * 
 */
class DownTimerRunnable implements Runnable {
	final BaseAct activity;

	DownTimerRunnable(BaseAct activity) {
		this.activity = activity;
	}

	public void run() {
		// The timer only starts while the download notification exists.
		if (BaseAct.notification3 != null) {
			activity.startDownTimer();
		}

	}
}
