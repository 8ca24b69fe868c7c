package com.brabelor.musiclib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.brabelor.dm.helper.DMDatabaseHelper;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a downloaded wallpaper full screen. Extras: "com.brabelor.musiclib.WALLPAPER_LIST", the
 * wallpapers of the grid, and "position", the one to show. Callers open it only for a wallpaper
 * whose download is complete; the file's path is the one the download manager recorded for the
 * wallpaper's link.
 */
public class PhotoViewerAct extends Activity {

	public static final String WALLPAPER_LIST = "com.brabelor.musiclib.WALLPAPER_LIST";

	String TAG = "PhotoViewerAct";
	ImageView imgvwWallpaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to 0, the first wallpaper, when the extra is missing.
		int iPosition = getIntent().getIntExtra("position", 0);
		ArrayList<WallpapersCls> alWallpaper = getIntent()
				.getParcelableArrayListExtra(WALLPAPER_LIST);
		// A missing list extra gives null here and throws; a position past the end throws
		// IndexOutOfBoundsException.
		String strWallpaperURL = alWallpaper.get(iPosition).getStrWLink();
		String strLocalWallpaperURL = new DMDatabaseHelper(this).getSdCardPath(strWallpaperURL);
		MyLog.d(TAG, "showing " + strLocalWallpaperURL);

		// The ImageView is the whole content view, so black fills the space left around the
		// letterboxed picture.
		imgvwWallpaper = new ImageView(this);
		imgvwWallpaper.setBackgroundColor(Color.BLACK);
		setContentView(imgvwWallpaper);

		// Decoded off the UI thread, at the size of the screen rather than of the file
		Picasso.with(this).load(new File(strLocalWallpaperURL)).fit().centerInside()
				.into(imgvwWallpaper);
	}
}
