package com.brabelor.musiclib.v2;

/**
 * Starts the download timer while the download notification exists
 * 
 */
class DownTimerRunnable implements Runnable {
	final BaseAct this$0;

	DownTimerRunnable(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void run() {
		// The timer only starts while the download notification exists.
		if (BaseAct.notification3 != null) {
			this$0.startDownTimer();
		}

	}
}
