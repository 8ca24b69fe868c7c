/*
 * Cancel listener for a dialog; it holds the activity but takes no action on cancel.
 */
package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

class PercentDialogCancelListener implements DialogInterface.OnCancelListener {
	final BaseAct activity;

	PercentDialogCancelListener(final BaseAct baseAct) {
		this.activity = baseAct;
	}

	public void onCancel(DialogInterface dialog) {
	}

}
