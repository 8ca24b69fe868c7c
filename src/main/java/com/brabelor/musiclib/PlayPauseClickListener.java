/*
 * Toggles playback of the shared player on a play/pause click. With no song selected it falls back
 * to the first entry of alBaseAudio. A song already started is paused or resumed in place, with
 * the notification removed or sent to match. An unstarted song is reset and prepared
 * asynchronously, and a BrabelorMediaPlayer is created first if none exists. The title view then
 * shows strTitle.
 */
package com.brabelor.musiclib;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class PlayPauseClickListener implements View.OnClickListener {

	final BaseActivity activity;

	PlayPauseClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
				"PlayPause Button Clicked",
				"PlayPause Button Clicked - " + BaseActivity.strTitle, null);
		try {
			if (BaseActivity.alBaseAudio != null) {
				// A missing URL or title means nothing is selected, so index 0 is used. An empty
				// list throws IndexOutOfBoundsException, which is caught below.
				if (BaseActivity.strSongURL == null
						||BaseActivity.strTitle == null) {
					BaseActivity.iPosition = 0;
					BaseActivity.strTitle = BaseActivity.alBaseAudio.get(
							BaseActivity.iPosition).getStrTitle();
					BaseActivity.strSongURL = BaseActivity.alBaseAudio.get(
							BaseActivity.iPosition).getStrSLink();
					// Its return value is ignored here; it is called again before setDataSource.
					activity.checkLocalFile();

				}
				MyLog.d("BaseActivity", "SONG URL " + activity.strLocalSongURL
						+ "======= " + BaseActivity.strSongURL);
				if (BaseActivity.mediaPlayer != null) {
					// bSongPlaying marks a song already started on this player, and bSongPaused
					// then decides whether this click resumes it or pauses it.
					if (BaseActivity.bSongPlaying) {

						if (BaseActivity.bSongPaused) {
							BaseActivity.mediaPlayer.start();
							activity.imgvwPlayPause
									.setImageResource(activity.mBaseEntity.imgPauseResID);
							BaseActivity.bSongPaused = false;
							activity.sendNotification();
						} else {
							BaseActivity.mediaPlayer.pause();
							activity.imgvwPlayPause
									.setImageResource(activity.mBaseEntity.imgPlayResID);
							BaseActivity.bSongPaused = true;
							activity.removeNotification();
						}
					} else {

						MyLog.d("BaseActivity", "imgvwPlayPause====== "
								+ BaseActivity.bSongPlaying + BaseActivity.strSongURL);
						try {
							activity.showPercentDialog();
							BaseActivity.bSongPlaying = false;
							// Reset so that setDataSource is accepted even when the player still
							// holds an earlier source.
							BaseActivity.mediaPlayer.reset();

							if (activity.checkLocalFile()) {
								BaseActivity.mediaPlayer
										.setDataSource(activity.strLocalSongURL);
							} else
								BaseActivity.mediaPlayer
										.setDataSource(BaseActivity.strSongURL);
							BaseActivity.mediaPlayer.prepareAsync();

						} catch (Exception e) {
							e.printStackTrace();
							// Closes the percent dialog too
							activity.showAlertDialog(AppConstants.ServerErrorMessage);
						}

					}
				} else {
					MyLog.d("BaseActivity",
							"MEDIA PLAYER MEDIA PLAYER IS NULL");
					try {
						BaseActivity.bSongPlaying = false;
						// A newly created player is already idle, so setDataSource can follow
						// without a reset.
						BaseActivity.mediaPlayer = new BrabelorMediaPlayer();
						if (activity.checkLocalFile()) {
							BaseActivity.mediaPlayer
									.setDataSource(activity.strLocalSongURL);
						} else {
							BaseActivity.mediaPlayer
									.setDataSource(BaseActivity.strSongURL);
						}
						BaseActivity.mediaPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				activity.txtvwTitle.setText(BaseActivity.strTitle);

			} else {
				BaseActivity.mUtilities.showDialog(AppConstants.DataNotAvailable,
						activity);
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(activity,
					AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
