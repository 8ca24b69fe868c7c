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
	final BaseAct this$0;

	NextClickListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onClick(View view) {

		if (this$0.highlightListener != null) {
			this$0.highlightListener.removeHighlightOnListItems();
		}

		this$0.removeNotification();

		if (this$0.mBaseEnt.showAdOnNextBtnClicked) {
			this$0.showFullScreenAd();
		}

		this$0.imgvwPlayPause
				.setImageResource(this$0.mBaseEnt.res_drawable_playIcon);
		this$0.showProgressDialog();

		MyLog.d("BaseAct", "NEXT BUTTON CLICKED");
		try {
			BaseAct.bSongPlaying = false;
			// A null player or an empty list throws here; the catch blocks below handle those
			// cases.
			BaseAct.mediaPlayer.reset();

		
			// With repeat one, next replays the current song instead of advancing.
			if (BaseAct.bRepeatOne) {
				if (this$0.checkLocalFile()) {
					BaseAct.mediaPlayer.setDataSource(this$0.strLocalSongURL);

				} else {
					BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

				}
				BaseAct.mediaPlayer.prepareAsync();
			} else {
				BaseAct.iPosition = BaseAct.iPosition + 1;

				// Past the last song the index wraps to the first, so 3 songs go 2 -> 0.
				if (BaseAct.iPosition >= BaseAct.alBaseAudio.size()) {
					BaseAct.iPosition = 0;
				}

				BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;
				BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition)
						.getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(
						BaseAct.iPosition).getStrTitle();

				// The seek bar restarts at zero with a range of 0 to 1000.
				this$0.skBar.setMax(1000);
				this$0.skBar.setProgress(0);
				this$0.skBar.setSecondaryProgress(0);
				try {
					BaseAct.bSongPlaying = false;
					BaseAct.mediaPlayer.reset();
					if (this$0.checkLocalFile()) {
						BaseAct.mediaPlayer
								.setDataSource(this$0.strLocalSongURL);

					} else {
						BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

					}
					BaseAct.mediaPlayer.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (BaseAct.strSongTitle != null)
				this$0.txtvwTitle.setText(BaseAct.strSongTitle);
			this$0.imgvwPlayPause
					.setImageResource(this$0.mBaseEnt.res_drawable_playIcon);

		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			this$0.mUtilities.showToast(AppConstants.SongsNotAvailable);

			this$0.txtvwTitle.setText("");
			this$0.skBar.setMax(1000);
			this$0.skBar.setProgress(0);
			this$0.skBar.setSecondaryProgress(0);
			this$0.txtvwCurrTime.setText(this$0.getTime(0));
			this$0.txtvwTotalTime.setText(this$0.getTime(0));
			this$0.hideProgressDialog();

		} catch (NullPointerException e) {

			e.printStackTrace();
			this$0.mUtilities.showToast(AppConstants.SongsNotAvailable);
			this$0.hideProgressDialog();

		} catch (Exception e) {
			e.printStackTrace();
			this$0.imgvwPlayPause
					.setImageResource(this$0.mBaseEnt.res_drawable_playIcon);
			this$0.txtvwTitle.setText("");
			this$0.skBar.setMax(1000);
			this$0.skBar.setProgress(0);
			this$0.hideProgressDialog();

		}

		// / ADD TO GA
		AnalyticsHelper.getInstance(this$0).TrackEvent("Base Player",
				"Next Button Clicked",
				("Next Button Clicked - " + BaseAct.strSongTitle), null);
		MyLog.d("BaseAct", "NEXT CLick Ended " + BaseAct.strSongTitle);

		// A remote song cannot load while offline, so the dialog is dropped.
		if (!this$0.isLocalFile && !this$0.mUtilities.isOnline(this$0)) {
			if (this$0.progressDialog != null) {
				this$0.progressDialog.dismiss();
				this$0.progressDialog.cancel();
			}
			// TODO : show message that there is no connection
		}
	}
}
