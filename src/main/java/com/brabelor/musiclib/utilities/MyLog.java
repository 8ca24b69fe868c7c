package com.brabelor.musiclib.utilities;

import android.util.Log;

/**
 * One place for the library's log calls, each with a tag and a message.
 */
public final class MyLog {

	/**
	 * The private constructor allows only static use.
	 */
	private MyLog() {
	}

	public static void d(String tag, String msg) {
		// Prefixing "" turns a null msg into the text null before it reaches Log.
		Log.d(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
	}

	public static void v(String tag, String msg) {
		Log.v(tag, "" + msg);
	}
}
