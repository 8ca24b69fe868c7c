/*
 * Application subclass that holds one Volley request queue and one image loader for the whole
 * process, reached through the static getInstance set in onCreate. The queue is created lazily on
 * first use, and the image loader is built on that same queue with an LruBitmapCache. Requests are
 * tagged, with TAG as the default, so that cancelPendingRequests can cancel them by tag.
 */
package com.brabelor.musiclib;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.brabelor.musiclib.utilities.LruBitmapCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MusicApplication extends Application {

	public static final String TAG = MusicApplication.class.getSimpleName();

	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;

	private static MusicApplication mInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized MusicApplication getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		// Ensures mRequestQueue exists, because the loader below reads the field directly rather
		// than through the getter.
		getRequestQueue();
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(this.mRequestQueue,
					new LruBitmapCache());
		}
		return this.mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		try {
			// If no request ever created the queue, there is nothing to cancel, and none is
			// created here.
			if (mRequestQueue != null) {
				mRequestQueue.cancelAll(tag);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
