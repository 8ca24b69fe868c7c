/*
 * Moves playback to the previous song in the shared list, wrapping from the first song to the
 * last, or reloads the current song in repeat-one mode. It clears list highlights, removes the
 * notification and may show a full-screen ad. It then shows the progress dialog while the new
 * source is prepared asynchronously, and reports the tap to analytics.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * 
 * This method is called when prev button is clicked
 * 
 */
class PrevClickListener implements View.OnClickListener {
	final BaseAct activity;

	PrevClickListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (activity.highlightListener != null) {
			activity.highlightListener.removeHighlightOnListItems();
		}

		activity.removeNotification();

		if (activity.mBaseEnt.showAdOnPrevBtnClicked) {
			activity.showFullScreenAd();
		}

		activity.imgvwPlayPause
				.setImageResource(activity.mBaseEnt.res_drawable_playIcon);

		MyLog.d("BaseAct", "PREV BUTTON CLICKED " + BaseAct.iPosition);
		activity.showProgressDialog();
		try {

			BaseAct.bSongPlaying = false;
			BaseAct.mediaPlayer.reset();
		

			// In repeat-one mode the position stays the same and the current song is loaded again.
			if (BaseAct.bRepeatOne) {
				if (activity.checkLocalFile()) {
					BaseAct.mediaPlayer.setDataSource(activity.strLocalSongURL);

				} else {
					BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

				}
				BaseAct.mediaPlayer.prepareAsync();
			} else {
				// Example: with 5 songs and iPosition 0, the position becomes -1 and wraps to 4.
				// With an empty list it becomes -1, and get throws IndexOutOfBoundsException.
				BaseAct.iPosition = BaseAct.iPosition - 1;

				if (BaseAct.iPosition < 0) {
					BaseAct.iPosition = BaseAct.alBaseAudio.size() - 1;
				}

				BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;

				BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition)
						.getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(
						BaseAct.iPosition).getStrTitle();

				activity.skBar.setMax(1000);
				activity.skBar.setProgress(0);
				activity.skBar.setSecondaryProgress(0);
				BaseAct.bSongPlaying = false;
				// Errors from setting the source are printed here, so they skip the outer handlers
				// and the title is still updated.
				try {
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
			activity.txtvwTitle.setText(BaseAct.strSongTitle);

			activity.imgvwPlayPause
					.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
		} catch (IndexOutOfBoundsException e) {
			// An empty list, a null list or a null player ends up in these handlers, which show a
			// toast and hide the progress dialog.
			e.printStackTrace();
			activity.mUtilities.showToast(AppConstants.SongsNotAvailable);

			activity.hideProgressDialog();

		} catch (NullPointerException e) {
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
				"Previous Button Clicked",
				("Previous Button Clicked - " + BaseAct.strSongTitle), null);

		// For a streamed song while offline, the progress dialog is closed and a no-network toast
		// is shown.
		if (!activity.isLocalFile && !activity.mUtilities.isOnline(activity)) {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
			}
			activity.mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}
}
