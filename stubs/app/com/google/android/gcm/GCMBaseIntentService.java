// Stand-in for the GCM client library's GCMBaseIntentService (gcm.jar, not served by any registry): turns GCM's intents into calls.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The app's GCM intent service extends this. A registration intent keeps its id (so
 * GCMRegistrar.getRegistrationId gives it) and calls onRegistered, or, when it says
 * "unregistered", forgets the id and calls onUnregistered; a message intent calls onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	private static final String TAG = "GCMBaseIntentService";
	static final String EXTRA_UNREGISTERED = "unregistered";

	protected GCMBaseIntentService() {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String strAction = intent.getAction();
		Log.v(TAG, "onHandleIntent: " + strAction);
		if (GCMRegistrar.ACTION_REGISTRATION.equals(strAction)) {
			if (intent.getStringExtra(EXTRA_UNREGISTERED) != null) {
				String strOldId = GCMRegistrar.getRegistrationId(context);
				GCMRegistrar.setRegistrationId(context, "");
				onUnregistered(context, strOldId);
			} else {
				String strRegId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
				GCMRegistrar.setRegistrationId(context, strRegId);
				onRegistered(context, strRegId);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(strAction)) {
			onMessage(context, intent);
		}
	}
}
