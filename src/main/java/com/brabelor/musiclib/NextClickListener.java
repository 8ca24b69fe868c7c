/*
 * Moves the shared player to the next song on a click. It may show a full-screen ad, resets the
 * down timer, clears list highlights and shows the percent dialog. It then resets the player and
 * prepares either the same song (repeat one) or the song at iPosition + 1, wrapping to 0 past the
 * end. A local copy is used instead of the stream URL when checkLocalFile returns true.
 */
package com.brabelor.musiclib;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class NextClickListener implements View.OnClickListener {

	final BaseActivity activity;

	NextClickListener(final BaseActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void onClick(final View v) {
		if (activity.mBaseEntity.showAdOnNextBtnClicked) {
			activity.showFullScreenAd();
		}
		activity.resetDownTimer();
		activity.imgvwPlayPause
				.setImageResource(activity.mBaseEntity.imgPlayResID);
		if (BaseActivity.FavHighlightListener != null)
			BaseActivity.FavHighlightListener.removeHighlightFavOnListItems();
		if (BaseActivity.highlightListener != null)
			BaseActivity.highlightListener.removeHighlightOnListItems();
		activity.showPercentDialog();
		MyLog.d("BaseActivity", "NEXT BUTTON CLICKED");
		try {
			BaseActivity.bSongPlaying = false;
			// Reset before either branch so that setDataSource is accepted; the else branch resets
			// again before preparing.
			BaseActivity.mediaPlayer.reset();
			if (BaseActivity.bRepeatOne) {
				if (activity.checkLocalFile())
					BaseActivity.mediaPlayer
							.setDataSource(activity.strLocalSongURL);
				else
					BaseActivity.mediaPlayer
							.setDataSource(BaseActivity.strSongURL);
				BaseActivity.mediaPlayer.prepareAsync();
			} else {
				// Wraps around the list: with 5 songs and iPosition 4, the next index is 0. An
				// empty list makes get(0) throw IndexOutOfBoundsException, which is handled below
				// with a toast.
				BaseActivity.iPosition += 1;
				if (BaseActivity.iPosition >= BaseActivity.alBaseAudio.size())
					BaseActivity.iPosition = 0;
				
				BaseActivity.PLAY_SONG_NUMBER = BaseActivity.iPosition;
				
				BaseActivity.strSongURL = BaseActivity.alBaseAudio.get(
						BaseActivity.iPosition).getStrSLink();
				BaseActivity.strTitle = BaseActivity.alBaseAudio.get(
						BaseActivity.iPosition).getStrTitle();
				activity.skBar.setMax(1000);
				activity.skBar.setProgress(0);
				activity.skBar.setSecondaryProgress(0);
				try {
					BaseActivity.bSongPlaying = false;
					BaseActivity.mediaPlayer.reset();
					if (activity.checkLocalFile())
						BaseActivity.mediaPlayer
								.setDataSource(activity.strLocalSongURL);
					else
						BaseActivity.mediaPlayer
								.setDataSource(BaseActivity.strSongURL);
					BaseActivity.mediaPlayer.prepareAsync();

				} catch (Exception e) {
					// The catch below resets the bar and closes the dialog.
					throw e;
				}
			}
			activity.txtvwTitle.setText(BaseActivity.strTitle);
			activity.imgvwPlayPause
					.setImageResource(activity.mBaseEntity.imgPlayResID);

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(activity,
					AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			activity.hideProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
			activity.imgvwPlayPause
					.setImageResource(activity.mBaseEntity.imgPlayResID);
			activity.txtvwTitle.setText("");
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			activity.hideProgressDialog();
		}
		// Tracked even when preparation failed, using whichever title strTitle holds at this
		// point.
		AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
				"Next Button Clicked",
				"Next Button Clicked - " + BaseActivity.strTitle, null);
		MyLog.d("BaseActivity", "NEXT CLick Ended " + BaseActivity.strTitle);
		// When isLocalFile is false and the device is offline, the progress dialog shown above is
		// dismissed instead of waiting for preparation.
		if ((!activity.isLocalFile) && (!BaseActivity.mUtilities.isOnline(activity)) && (BaseActivity.progressDialog != null)) {
			BaseActivity.progressDialog.dismiss();
			BaseActivity.progressDialog.cancel();
		}
	}
}
