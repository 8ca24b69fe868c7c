package com.brabelor.musiclib.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brabelor.musiclib.utilities.AppConstants;

/**
 * 
 * Dismisses the dialog and opens the url when online
 * 
 */
class RedirectYesClickListener implements DialogInterface.OnClickListener {
	final BaseAct this$0;
	final String val$url;

	RedirectYesClickListener(BaseAct this$0, String url) {
		this.this$0 = this$0;
		this.val$url = url;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		// The link is opened only when online; otherwise a toast is shown.
		if (this$0.mUtilities.isOnline()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			// The URL is captured when the dialog is built.
			intent.setData(Uri.parse(this.val$url));
			this$0.startActivity(intent);
		} else {
			this$0.mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}
}
