package com.brabelor.musiclib;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.brabelor.musiclib.utilities.LruBitmapCache;

import unnamed.bw;
import unnamed.cw;
import unnamed.dp;

/**
 * Application that holds the single instance and one lazily created request queue and image loader
 * shared by all screens.
 */
public class MusicApplication extends Application {

	public static final String TAG = MusicApplication.class.getSimpleName();

	private bw mRequestQueue;
	private cw mImageLoader;

	private static MusicApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	/**
	 * Returns null until onCreate of the Application has run.
	 */
	public static synchronized MusicApplication getInstance() {
		return mInstance;
	}

	public bw getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = dp.a(getApplicationContext());
		}

		return mRequestQueue;
	}

	/**
	 * The queue is created first because the image loader is built on top of it.
	 */
	public cw getImageLoader() {
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new cw(this.mRequestQueue,
					new LruBitmapCache());
		}
		return this.mImageLoader;
	}

	/**
	 * An empty or null tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
	 * requests.
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.a(TextUtils.isEmpty(tag) ? (Object) TAG : (Object) tag);
		getRequestQueue().a(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.a((Object) TAG);
		getRequestQueue().a(req);
	}

	/**
	 * Does nothing if no request was ever queued, because the queue is created lazily.
	 */
	public void cancelPendingRequests(Object tag) {
		try {
			if (mRequestQueue != null) {
				mRequestQueue.a(tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
