/*
 * Moves playback to the next song in the shared list, wrapping past the end to the first, or
 * reloads the current song in repeat-one mode. Before loading, it clears list highlights, removes
 * the notification, may show a full-screen ad and shows the progress dialog. Afterwards it reports
 * the tap to analytics and closes the dialog when a streamed song has no connection.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * 
 * This method is called when next button is clicked
 * 
 */
class NextClickListener implements View.OnClickListener {
	final BaseAct activity;

	NextClickListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onClick(View view) {

		if (activity.highlightListener != null) {
			activity.highlightListener.removeHighlightOnListItems();
		}

		activity.removeNotification();

		if (activity.mBaseEnt.showAdOnNextBtnClicked) {
			activity.showFullScreenAd();
		}

		activity.imgvwPlayPause
				.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
		activity.showProgressDialog();

		MyLog.d("BaseAct", "NEXT BUTTON CLICKED");
		try {
			// bSongPlaying is cleared before the reset, so a play/pause tap in the meantime takes
			// the load path instead of pausing.
			BaseAct.bSongPlaying = false;
			BaseAct.mediaPlayer.reset();

		
			if (BaseAct.bRepeatOne) {
				if (activity.checkLocalFile()) {
					BaseAct.mediaPlayer.setDataSource(activity.strLocalSongURL);

				} else {
					BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

				}
				BaseAct.mediaPlayer.prepareAsync();
			} else {
				// Example: with 5 songs and iPosition 4, the position becomes 5 and wraps to 0.
				// With an empty list it becomes 1, wraps to 0, and get throws
				// IndexOutOfBoundsException.
				BaseAct.iPosition = BaseAct.iPosition + 1;

				if (BaseAct.iPosition >= BaseAct.alBaseAudio.size()) {
					BaseAct.iPosition = 0;
				}

				BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;
				BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition)
						.getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(
						BaseAct.iPosition).getStrTitle();

				activity.skBar.setMax(1000);
				activity.skBar.setProgress(0);
				activity.skBar.setSecondaryProgress(0);
				// Errors from setting the source are caught here, so the title of the new song is
				// still shown.
				try {
					BaseAct.bSongPlaying = false;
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
				}
			}
			if (BaseAct.strSongTitle != null)
				activity.txtvwTitle.setText(BaseAct.strSongTitle);
			activity.imgvwPlayPause
					.setImageResource(activity.mBaseEnt.res_drawable_playIcon);

		} catch (IndexOutOfBoundsException e) {
			// An empty list lands here: the title, seek bar and both time labels are cleared and
			// the dialog is hidden.
			e.printStackTrace();
			activity.mUtilities.showToast(AppConstants.SongsNotAvailable);

			activity.txtvwTitle.setText("");
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
			activity.txtvwCurrTime.setText(activity.getTime(0));
			activity.txtvwTotalTime.setText(activity.getTime(0));
			activity.hideProgressDialog();

		} catch (NullPointerException e) {

			// A null list or a null player lands here.
			e.printStackTrace();
			activity.mUtilities.showToast(AppConstants.SongsNotAvailable);
			activity.hideProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
			activity.imgvwPlayPause
					.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
			activity.txtvwTitle.setText("");
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			activity.hideProgressDialog();

		}

		// / ADD TO GA
		AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
				"Next Button Clicked",
				("Next Button Clicked - " + BaseAct.strSongTitle), null);
		MyLog.d("BaseAct", "NEXT CLick Ended " + BaseAct.strSongTitle);

		// Only a streamed song is checked for connectivity; no message is shown here, only the
		// dialog is closed.
		if (!activity.isLocalFile && !activity.mUtilities.isOnline(activity)) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
			}
			// TODO : show message that there is no connection
		}
	}
}
