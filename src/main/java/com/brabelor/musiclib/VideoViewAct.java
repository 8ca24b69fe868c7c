package com.brabelor.musiclib;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;

/**
 * Plays one video full screen, with the standard play, pause and seek controls. Extras:
 * "videoUrl", the address to stream or, when "isLocal" is true, the path of the downloaded file.
 */
public class VideoViewAct extends Activity {

	String TAG = "VideoViewAct";
	VideoView vdvwVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing videoUrl is null and throws below in new File or Uri.parse.
		String strVideoUrl = getIntent().getStringExtra("videoUrl");
		boolean bLocal = getIntent().getBooleanExtra("isLocal", false);
		MyLog.d(TAG, "playing " + (bLocal ? "local file " : "stream ") + strVideoUrl);

		FrameLayout frmlayVideo = new FrameLayout(this);
		frmlayVideo.setBackgroundColor(Color.BLACK);
		vdvwVideo = new VideoView(this);
		// WRAP_CONTENT with centre gravity lets the VideoView size itself to the video's aspect
		// ratio, with black around it.
		frmlayVideo.addView(vdvwVideo, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		setContentView(frmlayVideo);

		MediaController mediaController = new MediaController(this);
		// Anchoring places the controls over the video. Without a controller there is no way to
		// pause or seek.
		mediaController.setAnchorView(vdvwVideo);
		vdvwVideo.setMediaController(mediaController);
		if (bLocal) {
			vdvwVideo.setVideoURI(Uri.fromFile(new File(strVideoUrl)));
		} else {
			vdvwVideo.setVideoURI(Uri.parse(strVideoUrl));
		}
		// Called before the video is prepared; VideoView begins playback once preparing completes.
		vdvwVideo.start();
	}
}
