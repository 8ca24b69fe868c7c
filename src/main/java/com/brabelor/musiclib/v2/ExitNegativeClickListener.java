package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Dismisses the dialog when its button is clicked
 * 
 */
class ExitNegativeClickListener implements DialogInterface.OnClickListener {
	final BaseAct activity;

	ExitNegativeClickListener(BaseAct activity) {
		this.activity = activity;
	}

	/**
	 * The which argument is ignored, so any button using this listener only dismisses.
	 */
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is only dismissed; no cancel listeners run.
		dialog.dismiss();
	}
}
