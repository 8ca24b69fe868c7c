package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.utilities.AppConstants;

/**
 * Runs on the UI thread to pick what to play after a song finishes while online; size is the list
 * length captured at completion.
 */
class OnlineCompletionRunnable implements Runnable {
	
	final CompletionListener outer;

	OnlineCompletionRunnable(final CompletionListener completionListener, final int songCount) {
		outer = completionListener;
		size = songCount;	
	}
	
	final int size;

	public void run() {
		try {
			// Repeat-one reloads the same song from the local file if there is one, else from the
			// stream URL.
			if (BaseAct.bRepeatOne) {
				if (BaseAct.alBaseAudio.size() > 0) {
					outer.activity.showProgressDialog();

					if (outer.activity.checkLocalFile()) {
						BaseAct.mediaPlayer.setDataSource(outer.activity.strLocalSongURL);
					} else {
						BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
					}
					BaseAct.mediaPlayer.prepareAsync();
				} else {
					BaseAct.strSongTitle = null;
					BaseAct.strSongURL = null;
					outer.activity.mUtilities.showToast(AppConstants.SongsNotAvailable);
				}
			} else if (BaseAct.bRepeatAll) {
				outer.activity.imgvwNext.performClick();
			} else {
				// At the last song, playback stops and the player UI is cleared; otherwise the
				// next button is pressed.
				if (BaseAct.iPosition + 1 >= size) {
					outer.activity.imgvwPlayPause.setImageResource(outer.activity.mBaseEnt.res_drawable_playIcon);
					outer.activity.txtvwTitle.setText("");
					outer.activity.txtvwCurrTime.setText(outer.activity.getTime(0));
					outer.activity.txtvwTotalTime.setText(outer.activity.getTime(0));
					outer.activity.skBar.setMax(1000);
					outer.activity.skBar.setProgress(0);
					outer.activity.skBar.setSecondaryProgress(0);
					BaseAct.strSongTitle = null;
					BaseAct.strSongURL = null;
					BaseAct.bSongPlaying = false;
					BaseAct.bSongPaused = false;
					outer.activity.imgvwDownload.setVisibility(View.INVISIBLE);
					// Message 11 is sent to the handler after the stopped-state reset.
					outer.activity.handler.sendEmptyMessage(11);
				} else {
					outer.activity.showProgressDialog();
					outer.activity.imgvwNext.performClick();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
