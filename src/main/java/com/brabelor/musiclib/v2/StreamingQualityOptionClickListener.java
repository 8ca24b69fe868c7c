package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Applies the chosen streaming quality option and dismisses the dialog
 */
class StreamingQualityOptionClickListener implements DialogInterface.OnClickListener {
	/**
	 * Receives the chosen option index; held for as long as the dialog keeps this listener.
	 */
	final BaseAct activity;

	StreamingQualityOptionClickListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The index of the chosen option is passed before the dialog closes.
		activity.onStreamingQualityOptionClicked(which);
		dialog.dismiss();
		dialog.cancel();

	}
}
