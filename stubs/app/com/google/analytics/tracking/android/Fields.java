// Stand-in for the Google Analytics v3 SDK's Fields (not served by any registry): the hit field names the app sets.
package com.google.analytics.tracking.android;

public class Fields {

	public static final String SCREEN_NAME = "&cd";
}
