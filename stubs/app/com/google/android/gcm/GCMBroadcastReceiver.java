// Stand-in for the GCM client library's GCMBroadcastReceiver (gcm.jar, not served by any registry): hands GCM's intents to the app's intent service.
package com.google.android.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the registration and message intents and starts the app's GCM intent service with
 * each of them.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "GCMBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String strClassName = getGCMIntentServiceClassName(context);
		Log.v(TAG, "onReceive: " + intent.getAction() + ", to " + strClassName);
		intent.setClassName(context, strClassName);
		// No wake lock is taken here, unlike the library.
		context.startService(intent);
		setResult(Activity.RESULT_OK, null, null);
	}

	/**
	 * The intent service's class name; by default <package>.GCMIntentService.
	 */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
