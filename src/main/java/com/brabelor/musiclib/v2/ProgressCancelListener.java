package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Cancel listener that does nothing
 * 
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final BaseAct this$0;

	ProgressCancelListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	/**
	 * Cancelling the dialog takes no action.
	 */
	public void onCancel(DialogInterface dialog) {
	}
}
