package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Dismisses the dialog when its button is clicked
 * 
 */
class ExitNegativeClickListener implements DialogInterface.OnClickListener {
	final BaseAct this$0;

	ExitNegativeClickListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog is only dismissed; no cancel listeners run.
		dialog.dismiss();
	}
}
