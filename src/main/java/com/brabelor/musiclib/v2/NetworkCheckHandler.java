package com.brabelor.musiclib.v2;

import android.os.Handler;
import android.os.Message;

import com.brabelor.musiclib.utilities.AppConstants;

/**
 * On message 9, hides the progress dialog and shows a toast when the
 * network is not available
 * 
 */
class NetworkCheckHandler extends Handler {
	final BaseAct activity;

	NetworkCheckHandler(BaseAct activity) {
		this.activity = activity;
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that built it, so
	 * messages run there.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// After a delay, the progress dialog is dropped only if the network is still down.
		case 9:
			if (!activity.mUtilities.isOnline(activity)) {

				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
					activity.progressDialog.cancel();
				}
				activity.mUtilities.showToast(AppConstants.NetworkNotAvailable);
			}
			break;
		// Every other message code is ignored.
		default:
			break;
		}

	}
}
