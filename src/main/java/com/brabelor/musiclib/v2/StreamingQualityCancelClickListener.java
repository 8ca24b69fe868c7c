package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Dismisses the dialog when its button is clicked
 */
class StreamingQualityCancelClickListener implements DialogInterface.OnClickListener {
	final BaseAct activity;

	StreamingQualityCancelClickListener(BaseAct activity) {
		this.activity = activity;
	}

	/**
	 * The which argument is ignored, and no quality choice is saved on this button.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// Both dismiss and cancel are called, so cancel listeners run as well.
		dialog.dismiss();
		dialog.cancel();

	}
}
