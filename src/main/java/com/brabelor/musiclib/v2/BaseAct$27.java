package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * Cancelling the dialog does nothing; no player or view state changes here.
 */
class BaseAct$27 implements DialogInterface.OnCancelListener {
	final BaseAct activity; BaseAct$27(final BaseAct baseAct) {
		this.activity = baseAct;
	}

	public void onCancel(DialogInterface dialog) {
	}

}
