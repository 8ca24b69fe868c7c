package com.brabelor.musiclib.lazylist;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads list and grid thumbnails by URL. Picasso fetches and decodes each image on its own worker
 * threads, keeps decoded bitmaps in its memory cache, and binds the result on the UI thread. A view
 * recycled for another row drops its pending request, so a late image never lands in the wrong
 * row.
 */
public class ImageLoader_new {

	/**
	 * The context is held for the loader's lifetime.
	 */
	Context cntxtLoader;

	public ImageLoader_new(Context context) {
		this.cntxtLoader = context;
	}

	/**
	 * Shows the image at url in imageView once it has loaded.
	 */
	public void DisplayImage(String url, ImageView imageView) {
		// Picasso.with is called with the held context on every request.
		Picasso.with(cntxtLoader).load(url).into(imageView);
	}
}
