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
	final BaseAct this$0;

	NetworkCheckHandler(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// After a delay, the progress dialog is dropped only if the network is still down.
		case 9:
			if (!this$0.mUtilities.isOnline(this$0)) {

				if (this$0.progressDialog != null) {
					this$0.progressDialog.dismiss();
					this$0.progressDialog.cancel();
				}
				this$0.mUtilities.showToast(AppConstants.NetworkNotAvailable);
			}
			break;
		default:
			break;
		}

	}
}
