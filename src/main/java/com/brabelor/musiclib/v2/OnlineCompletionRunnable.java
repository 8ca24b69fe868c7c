/*
 * Chooses the next action after a track ends while online, running on the UI thread with the list
 * size captured by CompletionListener. Repeat-one re-prepares the current source. Repeat-all and
 * mid-list advance go through the next button's click handler, and reaching the end without repeat
 * restores the idle player UI.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.brabelor.musiclib.utilities.AppConstants;

class OnlineCompletionRunnable implements Runnable {
	
	final CompletionListener listener;

	OnlineCompletionRunnable(final CompletionListener completionListener, final int songCount) {
		listener = completionListener;
		size = songCount;	
	}
	
	/**
	 * This is the list size at completion; the end-of-list test uses it, not the live list size.
	 */
	final int size;

	public void run() {
		try {
			if (BaseAct.bRepeatOne) {
				if (BaseAct.alBaseAudio.size() > 0) {
					listener.activity.showProgressDialog();

					if (listener.activity.checkLocalFile()) {
						BaseAct.mediaPlayer.setDataSource(listener.activity.strLocalSongURL);
					} else {
						BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
					}
					BaseAct.mediaPlayer.prepareAsync();
				} else {
					BaseAct.strSongTitle = null;
					BaseAct.strSongURL = null;
					listener.activity.mUtilities.showToast(AppConstants.SongsNotAvailable);
				}
			} else if (BaseAct.bRepeatAll) {
				listener.activity.imgvwNext.performClick();
			} else {
				// For example, size 4 at index 3: 3+1 >= 4, so playback stops instead of
				// advancing.
				if (BaseAct.iPosition + 1 >= size) {
					listener.activity.imgvwPlayPause.setImageResource(listener.activity.mBaseEnt.res_drawable_playIcon);
					listener.activity.txtvwTitle.setText("");
					listener.activity.txtvwCurrTime.setText(listener.activity.getTime(0));
					listener.activity.txtvwTotalTime.setText(listener.activity.getTime(0));
					listener.activity.skBar.setMax(1000);
					listener.activity.skBar.setProgress(0);
					listener.activity.skBar.setSecondaryProgress(0);
					BaseAct.strSongTitle = null;
					BaseAct.strSongURL = null;
					BaseAct.bSongPlaying = false;
					BaseAct.bSongPaused = false;
					listener.activity.imgvwDownload.setVisibility(View.INVISIBLE);
					listener.activity.handler.sendEmptyMessage(11);
				} else {
					// The progress dialog is shown before delegating, unlike in the repeat-all
					// branch.
					listener.activity.showProgressDialog();
					listener.activity.imgvwNext.performClick();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
