/*
 * Cancel callback for the progress dialog; cancelling the dialog triggers no further action in the
 * activity.
 */
package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Cancel listener that does nothing
 * 
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final BaseAct activity;

	ProgressCancelListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
	}
}
