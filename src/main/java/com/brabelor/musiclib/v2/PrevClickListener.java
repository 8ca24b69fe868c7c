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
	final BaseAct this$0;

	PrevClickListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onClick(View view) {
		if (this$0.highlightListener != null) {
			this$0.highlightListener.removeHighlightOnListItems();
		}

		this$0.removeNotification();

		if (this$0.mBaseEnt.showAdOnPrevBtnClicked) {
			this$0.showFullScreenAd();
		}

		this$0.imgvwPlayPause
				.setImageResource(this$0.mBaseEnt.res_drawable_playIcon);

		MyLog.d("BaseAct", "PREV BUTTON CLICKED " + BaseAct.iPosition);
		this$0.showProgressDialog();
		try {

			BaseAct.bSongPlaying = false;
			BaseAct.mediaPlayer.reset();
		

			// With repeat one, prev replays the current song instead of stepping back.
			if (BaseAct.bRepeatOne) {
				if (this$0.checkLocalFile()) {
					BaseAct.mediaPlayer.setDataSource(this$0.strLocalSongURL);

				} else {
					BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);

				}
				BaseAct.mediaPlayer.prepareAsync();
			} else {
				BaseAct.iPosition = BaseAct.iPosition - 1;

				// Before the first song the index wraps to the last, so 3 songs go 0 -> 2; on an
				// empty list it becomes -1 and get() throws.
				if (BaseAct.iPosition < 0) {
					BaseAct.iPosition = BaseAct.alBaseAudio.size() - 1;
				}

				BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;

				BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition)
						.getStrSLink();
				BaseAct.strSongTitle = BaseAct.alBaseAudio.get(
						BaseAct.iPosition).getStrTitle();

				this$0.skBar.setMax(1000);
				this$0.skBar.setProgress(0);
				this$0.skBar.setSecondaryProgress(0);
				BaseAct.bSongPlaying = false;
				try {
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
			// The title is set even when it is null.
			this$0.txtvwTitle.setText(BaseAct.strSongTitle);

			this$0.imgvwPlayPause
					.setImageResource(this$0.mBaseEnt.res_drawable_playIcon);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
			this$0.mUtilities.showToast(AppConstants.SongsNotAvailable);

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
				"Previous Button Clicked",
				("Previous Button Clicked - " + BaseAct.strSongTitle), null);

		if (!this$0.isLocalFile && !this$0.mUtilities.isOnline(this$0)) {
			if (this$0.progressDialog != null) {
				this$0.progressDialog.dismiss();
				this$0.progressDialog.cancel();
			}
			this$0.mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}
}
