package com.brabelor.pushnotification.android;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * GCM's receiver for this app; its intent service lives in this package, not in the app's.
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// The library's default looks for GCMIntentService in the app's package, so this points it
		// at this class instead.
		return GCMIntentService.class.getName();
	}
}
