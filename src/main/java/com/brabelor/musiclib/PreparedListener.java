package com.brabelor.musiclib;

import android.media.MediaPlayer;
import android.os.Environment;

import com.brabelor.musiclib.helper.AnalyticsHelper;

/**
 * Starts playback once the player has finished preparing, or defers it through the down timer.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

	final BaseActivity activity;

	PreparedListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// Set before starting, so other code sees the player as ready.
		activity.isPrepared = true;
		activity.resetDownTimer();

		/*
		 * Local files and files on external storage start at once; streamed
		 * songs start at once only if a streaming quality has been saved,
		 * otherwise the down timer is started.
		 */
		if (!activity.checkLocalFile()) {
			if (null != activity.strLocalSongURL) {
				// A path under external storage counts as already available and plays without the
				// streaming-quality check.
				if (activity.strLocalSongURL.contains(Environment
						.getExternalStorageDirectory().toString())) {
					activity.startOnPrepared();
				} else {

					// An index above 0 means a streaming quality was saved; with none saved, the
					// down timer starts instead.
					if (activity.getStreamingQualitySavedIndex() > 0) {
						activity.startOnPrepared();
					} else {
						activity.startDownTimer();
					}

				}
			} else {
				if (activity.getStreamingQualitySavedIndex() > 0) {
					activity.startOnPrepared();
				} else {
					activity.startDownTimer();
				}

			}
		} else {
			activity.startOnPrepared();
		}
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen",
				"Song Played", "Song Played - " + BaseActivity.strTitle, null);
	}
}
