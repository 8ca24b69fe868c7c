// Stand-in for the Google Analytics v3 SDK's GoogleAnalytics (not served by any registry): one tracker per tracking id.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Map<String, EasyTracker> trackers = new HashMap<String, EasyTracker>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized EasyTracker getTracker(String trackingId) {
		EasyTracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new EasyTracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
