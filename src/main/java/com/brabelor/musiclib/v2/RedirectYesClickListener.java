/*
 * Confirms a redirect prompt: it closes the dialog, then opens the given url in whatever app
 * handles viewing it, or shows a no-network toast when offline.
 */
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
	final BaseAct activity;
	final String url;

	RedirectYesClickListener(BaseAct activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
		// The dialog is closed before this check, so it goes away even when the url is not opened.
		if (activity.mUtilities.isOnline()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			activity.mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}
}
