/*
 * Resets the shared player and seek bar when a track finishes, then picks what plays next.
 * Offline, it walks the shared song list itself and prepares only tracks that checkLocalFile
 * accepts, honouring repeat-one, repeat-all or stop-at-end. Online, it passes the decision and the
 * current list size to an OnlineCompletionRunnable on the UI thread. Playback resumes in the
 * prepared callback once prepareAsync finishes.
 */
package com.brabelor.musiclib.v2;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final BaseAct activity;

	CompletionListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onCompletion(MediaPlayer mp) {
		// PreparedListener sets this back to true when the next source is ready.
		activity.isPrepared = false;
		try {
			activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
			// reset returns the player to its idle state, which setDataSource below requires.
			BaseAct.mediaPlayer.reset();
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
			activity.txtvwTitle.setText("");
			activity.removeNotification();
			if (activity.highlightListener != null) {
				activity.highlightListener.removeHighlightOnListItems();
			}
			if (!activity.mUtilities.isOnline(activity)) {
				// If Has Any Offline songs To Play
				if (BaseAct.bRepeatOne) {
					// With an empty list there is nothing to replay, so the title and URL are
					// cleared.
					if (BaseAct.alBaseAudio.size() > 0) {
						activity.showProgressDialog();
						if (activity.checkLocalFile()) {
							BaseAct.mediaPlayer.setDataSource(activity.strLocalSongURL);
						} else {
							BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
						}
						BaseAct.mediaPlayer.prepareAsync();
					} else {
						BaseAct.strSongTitle = null;
						BaseAct.strSongURL = null;
						Toast toast = Toast.makeText(activity, AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else if (BaseAct.bRepeatAll) {
					boolean bPlay = false;
					// iPos keeps the start index so it can be restored if no local track is found.
					int iPos = BaseAct.iPosition;
					BaseAct.iPosition = BaseAct.iPosition + 1;
					// Wraps past the end: with 5 songs at index 4, the search starts again at 0.
					if (BaseAct.iPosition >= BaseAct.alBaseAudio.size()) {
						BaseAct.iPosition = 0;
					}
					// Indexes below iPosition are skipped; the first track that checkLocalFile
					// accepts becomes current and is prepared.
					for (int i = 0; i < BaseAct.alBaseAudio.size(); i++) {
						if (i >= BaseAct.iPosition) {
							BaseAct.iPosition = i;
							BaseAct.strSongURL = BaseAct.alBaseAudio.get(i).getStrSLink();
							BaseAct.strSongTitle = BaseAct.alBaseAudio.get(i).getStrTitle();
							if (activity.checkLocalFile()) {
								bPlay = true;
								activity.showProgressDialog();
								BaseAct.mediaPlayer.setDataSource(activity.strLocalSongURL);
								BaseAct.mediaPlayer.prepareAsync();
								break;
							}
						}
					}
					// No local track was found, so the index is restored and the next button's
					// click handler decides.
					if (!bPlay) {
						BaseAct.iPosition = iPos;
						activity.imgvwNext.performClick();
					}
				} else {
					// Advances only if a later track exists: index 2 of 3 songs goes to the stop
					// branch.
					if (BaseAct.iPosition + 1 < BaseAct.alBaseAudio.size()) {
						boolean bPlay = false;
						int iPos = BaseAct.iPosition;
						BaseAct.iPosition = BaseAct.iPosition + 1;
						for (int i = 0; i < BaseAct.alBaseAudio.size(); i++) {
							if (i >= BaseAct.iPosition) {
								BaseAct.iPosition = i;
								BaseAct.strSongURL = BaseAct.alBaseAudio.get(i).getStrSLink();
								BaseAct.strSongTitle = BaseAct.alBaseAudio.get(i).getStrTitle();
								if (activity.checkLocalFile()) {
									bPlay = true;
									activity.showProgressDialog();
									BaseAct.mediaPlayer.setDataSource(activity.strLocalSongURL);
									BaseAct.mediaPlayer.prepareAsync();
									break;
								}
							}
						}
						if (!bPlay) {
							BaseAct.iPosition = iPos;
							activity.imgvwNext.performClick();
						}
					} else {
						activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						activity.txtvwTitle.setText("");
						activity.txtvwCurrTime.setText(activity.getTime(0));
						activity.txtvwTotalTime.setText(activity.getTime(0));
						activity.skBar.setMax(1000);
						activity.skBar.setProgress(0);
						activity.skBar.setSecondaryProgress(0);
						BaseAct.strSongTitle = null;
						BaseAct.strSongURL = null;
						BaseAct.bSongPlaying = false;
						BaseAct.bSongPaused = false;
						activity.imgvwDownload.setVisibility(View.INVISIBLE);
						activity.handler.sendEmptyMessage(11);
					}
				}
			} else {
				// size is read now, so the runnable compares against the list size at completion.
				final int size = BaseAct.alBaseAudio.size();
				activity.runOnUiThread(new OnlineCompletionRunnable(this, size));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
