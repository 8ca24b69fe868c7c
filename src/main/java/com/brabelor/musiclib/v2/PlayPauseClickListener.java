/*
 * Handles the play/pause button using the shared player state in BaseAct. It picks the first song
 * when none is chosen and toggles pause while a song is playing. Otherwise it loads the current
 * song, from a local file when one is found, and prepares it asynchronously. Each tap is also
 * reported to analytics.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * this method is called when play pause button is clicked
 * 
 */
class PlayPauseClickListener implements View.OnClickListener {
	final BaseAct activity;

	PlayPauseClickListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		// / ADD TO GA
		AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
				"PlayPause Button Clicked",
				("PlayPause Button Clicked - " + BaseAct.strSongTitle), null);

		if (BaseAct.alBaseAudio != null) {
			// With no current URL or title, playback falls back to position 0; an empty list shows
			// a toast and returns before any player call.
			if (BaseAct.strSongURL == null || BaseAct.strSongTitle == null) {
				BaseAct.iPosition = 0;
				if (BaseAct.alBaseAudio.size() > 0) {
					BaseAct.strSongTitle = BaseAct.alBaseAudio.get(
							BaseAct.iPosition).getStrTitle();
					BaseAct.strSongURL = BaseAct.alBaseAudio.get(
							BaseAct.iPosition).getStrSLink();
					// The result is discarded here; the checkLocalFile call made before each
					// setDataSource below picks the source.
					activity.checkLocalFile();
				} else {
					activity.mUtilities.showToast(AppConstants.SongsNotAvailable);
					return;
				}
			}

			MyLog.d("BaseAct", "SONG URL " + activity.strLocalSongURL
					+ "======= " + BaseAct.strSongURL);
			if (BaseAct.mediaPlayer != null) {
				// bSongPlaying and bSongPaused together decide the action: a paused song resumes
				// and shows the notification, while a playing song pauses and removes it.
				if (BaseAct.bSongPlaying) {
					if (BaseAct.bSongPaused) {
						BaseAct.mediaPlayer.start();
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEnt.res_drawable_pauseIcon);
						BaseAct.bSongPaused = false;
						activity.sendNotification();
					} else {
						BaseAct.mediaPlayer.pause();
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						BaseAct.bSongPaused = true;
						activity.removeNotification();
					}
				} else {
					MyLog.d("BaseAct",
							"imgvwPlayPause====== bSongPlaying= "
									+ BaseAct.bSongPlaying + "; strSongURL="
									+ BaseAct.strSongURL);
					try {
						activity.showProgressDialog();
						BaseAct.bSongPlaying = false;

						// reset returns the player to idle so that a new data source can be set;
						// the progress dialog is hidden if loading throws.
						BaseAct.mediaPlayer.reset();
						if (activity.checkLocalFile()) {
							BaseAct.mediaPlayer
									.setDataSource(activity.strLocalSongURL);

						} else {
							BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

						}
						BaseAct.mediaPlayer.prepareAsync();

					} catch (Exception e) {
						e.printStackTrace();
						activity.hideProgressDialog();
					}
				}
			} else {

				MyLog.d("BaseAct", "MEDIA PLAYER MEDIA PLAYER IS NULL");
				try {
					BaseAct.bSongPlaying = false;
					// With no player yet, a new one is created and loaded in the same way, from a
					// local file or by URL.
					BaseAct.mediaPlayer = new BrabelorMediaPlayer();
					if (activity.checkLocalFile()) {
						BaseAct.mediaPlayer
								.setDataSource(activity.strLocalSongURL);

					} else {
						BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

					}
					BaseAct.mediaPlayer.prepareAsync();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The title is set on every path that reaches here, even when preparing failed.
			activity.txtvwTitle.setText(BaseAct.strSongTitle);
		} else {
			activity.mUtilities.showToast(AppConstants.SongsNotAvailable);
		}
	}
}
