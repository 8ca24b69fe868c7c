package com.brabelor.musiclib.v2;

import android.content.DialogInterface;

/**
 * 
 * Applies the chosen streaming quality option and dismisses the dialog
 */
class StreamingQualityOptionClickListener implements DialogInterface.OnClickListener {
	final BaseAct this$0;

	StreamingQualityOptionClickListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The index of the chosen option is passed before the dialog closes.
		this$0.onStreamingQualityOptionClicked(which);
		dialog.dismiss();
		dialog.cancel();

	}
}
