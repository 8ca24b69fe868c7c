// Stand-in for the GCM client library's GCMRegistrar (gcm.jar, not served by any registry; GCM itself is gone): registration with an id this stand-in issues.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stands in for both ends: the app's side keeps the registration id its intent service received;
 * the service's side issues one id per install, made once, and delivers it as GCM does, with the
 * registration intent to the app's receiver, which hands it to the app's intent service.
 */
public final class GCMRegistrar {

	private static final String TAG = "GCMRegistrar";
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String PERMISSION_SEND = "com.google.android.c2dm.permission.SEND";
	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";
	private static final String PROPERTY_ISSUED_ID = "issuedId";

	private GCMRegistrar() {
	}

	/**
	 * Throws UnsupportedOperationException when the device's Android is older than 2.2, which GCM
	 * needs.
	 */
	public static void checkDevice(Context context) {
		// Only the API level is checked; the library also throws without the Google Services
		// Framework installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/**
	 * Throws IllegalStateException unless the manifest declares the permission <package>.permission.C2D_MESSAGE
	 * and a receiver that only GCM may call (com.google.android.c2dm.permission.SEND) which takes the
	 * RECEIVE and REGISTRATION intents in the package's category.
	 */
	public static void checkManifest(Context context) {
		PackageManager packageManager = context.getPackageManager();
		String strPackage = context.getPackageName();
		String strPermission = strPackage + ".permission.C2D_MESSAGE";
		try {
			packageManager.getPermissionInfo(strPermission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + strPermission);
		}
		Set<String> setReceivers = new HashSet<String>();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(strPackage, PackageManager.GET_RECEIVERS);
			if (packageInfo.receivers != null) {
				for (ActivityInfo receiver : packageInfo.receivers) {
					if (PERMISSION_SEND.equals(receiver.permission)) {
						setReceivers.add(receiver.name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get receivers for package " + strPackage);
		}
		if (setReceivers.isEmpty()) {
			throw new IllegalStateException("No receiver allowed to receive " + PERMISSION_SEND);
		}
		for (String strAction : Arrays.asList(ACTION_REGISTRATION, ACTION_RECEIVE)) {
			Intent intent = new Intent(strAction).setPackage(strPackage).addCategory(strPackage);
			boolean bFound = false;
			for (ResolveInfo resolveInfo : packageManager.queryBroadcastReceivers(intent, 0)) {
				bFound |= setReceivers.contains(resolveInfo.activityInfo.name);
			}
			if (!bFound) {
				throw new IllegalStateException("No receiver for action " + strAction + " in category " + strPackage);
			}
		}
	}

	/**
	 * The registration id the app's intent service last received, or "" when there is none.
	 */
	public static String getRegistrationId(Context context) {
		// The library drops the kept id after an app version change; this stub keeps it.
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Asks for a registration id; it arrives later, through the registration intent. The sender
	 * ids are only logged: this stand-in serves any sender.
	 */
	public static void register(Context context, String... senderIds) {
		Log.v(TAG, "Registering app " + context.getPackageName() + " of senders " + Arrays.toString(senderIds));
		SharedPreferences preferences = getPreferences(context);
		String strRegId = preferences.getString(PROPERTY_ISSUED_ID, null);
		if (strRegId == null) {
			// The library asks the GCM service with a REGISTER intent; this stub makes the id
			// itself.
			strRegId = UUID.randomUUID().toString();
			preferences.edit().putString(PROPERTY_ISSUED_ID, strRegId).commit();
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, strRegId);
		context.sendBroadcast(intent);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/**
	 * Nothing is held for the caller between calls, so there is nothing to release.
	 */
	public static void onDestroy(Context context) {
		Log.v(TAG, "onDestroy");
	}

	/**
	 * Keeps the id the intent service received ("" once unregistered).
	 */
	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
