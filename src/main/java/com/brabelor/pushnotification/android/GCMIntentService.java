package com.brabelor.pushnotification.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.brabelor.musiclib.utilities.MyLog;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Handles GCM's intents. The registration id is kept by the base class, so
 * GCMRegistrar.getRegistrationId gives it and the next launch sends it to the server; it is
 * also kept in UserRegistration.regId at once, for the registration form; a message
 * becomes a notification with the app's icon and name that opens the first screen.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * Keys of the default preferences, written at launch: the notification icon (int), the app
	 * name and the class name of the screen a notification opens.
	 */
	public static final String APP_ICON_RES_ID = "APP_ICON_RES_ID";
	public static final String APP_NAME = "APP_NAME";
	public static final String FIRST_CLASS = "FIRST_CLASS";

	/**
	 * The message intent's extra holding the text to show.
	 */
	public static final String EXTRA_MESSAGE = "message";

	static final int iNotificationID = 1;

	@Override
	protected void onRegistered(Context context, String registrationId) {
		MyLog.d(TAG, "Device registered: regId = " + registrationId);
		// A static field, so it holds the id only for the life of this process.
		UserRegistration.regId = registrationId;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		MyLog.d(TAG, "Device unregistered");
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// Null when the intent has no such extra.
		String strMessage = intent.getStringExtra(EXTRA_MESSAGE);
		MyLog.d(TAG, "Received message: " + strMessage);
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
		Intent notificationIntent = new Intent();
		// The screen to open is the class name stored under FIRST_CLASS at launch.
		notificationIntent.setClassName(context, spf.getString(FIRST_CLASS, ""));
		// NEW_TASK is required to start an activity from outside one. CLEAR_TOP brings an open
		// copy of the screen to the front instead of stacking another.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT means every message reuses one PendingIntent,
		// updated to the latest intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The icon and title come from the preferences written at launch.
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(spf.getInt(APP_ICON_RES_ID, 0))
				.setContentTitle(spf.getString(APP_NAME, ""))
				.setContentText(strMessage)
				.setTicker(strMessage)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With a fixed id, each message replaces the previous notification rather than adding
		// another.
		nManager.notify(iNotificationID, notification);
	}
}
