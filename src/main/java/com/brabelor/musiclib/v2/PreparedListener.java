/*
 * Once a source is prepared, marks the player ready and either starts playback at once or starts a
 * timer, then logs a play event.
 */
package com.brabelor.musiclib.v2;

import android.media.MediaPlayer;
import android.os.Environment;

import com.brabelor.musiclib.helper.AnalyticsHelper;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final BaseAct activity;

	PreparedListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onPrepared(MediaPlayer mp) {
		activity.isPrepared = true;
		activity.resetDownTimer();
		// Starts immediately for a local file, a path under external storage, or a saved streaming
		// quality index above 0; otherwise it calls startDownTimer.
		if (!activity.checkLocalFile()) {
			if (activity.strLocalSongURL != null) {
				if (activity.strLocalSongURL.contains((Environment.getExternalStorageDirectory()).toString())) {
					activity.startOnPrepared();
				} else {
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
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Song Played", "Song Played - " + BaseAct.strSongTitle, null);
	}
}
