package com.brabelor.pushnotification.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.MyLog;

/**
 * Helpers shared by the push classes.
 */
public final class CommonUtilities {

	private CommonUtilities() {
	}

	/**
	 * Shows a message of the push registration to the user as a toast (on the main thread, since
	 * the callers run on the intent service's thread) and logs it.
	 */
	public static void displayMessage(final Context context, final String strMessage) {
		MyLog.d("CommonUtilities", strMessage);
		// Posted to the main looper so the toast shows whatever thread calls this.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, strMessage, Toast.LENGTH_LONG).show();
			}
		});
	}
}
