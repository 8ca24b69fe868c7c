// Stand-in for the Google Analytics v3 SDK's EasyTracker (not served by any registry): a tracker that writes each hit to the log.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class EasyTracker {

	private static final String TAG = "GAv3";
	private static EasyTracker instance;

	/**
	 * Fields set on the tracker go with every later hit, until set again.
	 */
	private final Map<String, String> fields = new HashMap<String, String>();

	EasyTracker(String trackingId) {
		set("&tid", trackingId);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker(null);
		}
		return instance;
	}

	public void set(String key, String value) {
		if (value == null) {
			fields.remove(key);
		} else {
			fields.put(key, value);
		}
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		// Only logged here; the SDK queues the hit and dispatches it to Google Analytics.
		Log.i(TAG, "hit " + all);
	}

	/**
	 * Sends the activity's screen view, as the SDK does when an activity starts.
	 */
	public void activityStart(Activity activity) {
		Map<String, String> hit = MapBuilder.createAppView().build();
		hit.put(Fields.SCREEN_NAME, activity.getClass().getName());
		send(hit);
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getName());
	}
}
