/*
 * Handles the end of a track on the shared player. It resets the player and the progress UI,
 * clears list highlights and the notification, then picks what plays next from the repeat flags
 * and the connection state. Offline, it scans forward through alBaseAudio for the first song with
 * a local copy and prepares it, falling back to a next-button click if none is found. Online, it
 * posts a Runnable to the UI thread that replays the same song, clicks next, or clears the player
 * at the end of the list. Playback resumes asynchronously once prepareAsync completes.
 */
package com.brabelor.musiclib;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;

class CompletionListener implements MediaPlayer.OnCompletionListener {

	final BaseActivity activity;

	CompletionListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		// Marks the player as not prepared before it is reset for the next source.
		activity.isPrepared = false;
		try {
			activity.imgvwPlayPause
					.setImageResource(activity.mBaseEntity.imgPlayResID);
			// Reset returns the player to its idle state, which setDataSource below requires.
			BaseActivity.mediaPlayer.reset();
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
			activity.txtvwTitle.setText("");
			activity.removeNotification();
			if (BaseActivity.highlightListener != null)
				BaseActivity.highlightListener.removeHighlightOnListItems();
			if (BaseActivity.FavHighlightListener != null)
				BaseActivity.FavHighlightListener
						.removeHighlightFavOnListItems();
			// Offline: only songs with a local copy can be played
			if (!BaseActivity.mUtilities.isOnline(activity)) {
				if (BaseActivity.bRepeatOne) {
					if (BaseActivity.alBaseAudio.size() > 0) {
						// Repeat one keeps iPosition and strSongURL, so the same song is prepared
						// again.
						activity.showPercentDialog();
						if (activity.checkLocalFile())
							BaseActivity.mediaPlayer
									.setDataSource(activity.strLocalSongURL);
						else
							BaseActivity.mediaPlayer
									.setDataSource(BaseActivity.strSongURL);
						BaseActivity.mediaPlayer.prepareAsync();
					} else {
						BaseActivity.strTitle = null;
						BaseActivity.strSongURL = null;
						Toast toast = Toast.makeText(activity,
								AppConstants.SongsNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else if (BaseActivity.bRepeatAll) {
					// currentPos is saved so it can be restored if no local song is found, letting
					// the next button advance from the original place. Example: with 5 songs and
					// iPosition 4, the index wraps to 0 and the loop may try indexes 0 to 4.
					int currentPos = BaseActivity.iPosition;
					BaseActivity.iPosition += 1;
					if (BaseActivity.iPosition >= BaseActivity.alBaseAudio
							.size())
						BaseActivity.iPosition = 0;
					// Look for the next song that has a local file
					boolean isFound = false;
					for (int index = 0; index < BaseActivity.alBaseAudio
							.size(); index++) {
						// Indexes below iPosition are skipped and the scan does not wrap. With
						// iPosition 3 of 5, only indexes 3 and 4 are tried.
						if (index >= BaseActivity.iPosition) {
							BaseActivity.iPosition = index;
							BaseActivity.strSongURL = BaseActivity.alBaseAudio
									.get(index).getStrSLink();
							BaseActivity.strTitle = BaseActivity.alBaseAudio
									.get(index).getStrTitle();
							// strSongURL and strTitle are updated first, so checkLocalFile tests
							// the candidate song and not the one that just ended.
							if (activity.checkLocalFile()) {
								isFound = true;
								activity.showPercentDialog();
								BaseActivity.mediaPlayer
										.setDataSource(activity.strLocalSongURL);
								BaseActivity.mediaPlayer.prepareAsync();
								break;
							}
						}
					}
					if (!isFound) {
						BaseActivity.iPosition = currentPos;
						// Hands over to the next-button click, which advances from the restored
						// position.
						activity.imgvwNext.performClick();
					}
				} else {
					// Without repeat, the scan runs only if another song follows. At the last
					// song, where iPosition + 1 equals the size, the player UI is cleared instead.
					if (BaseActivity.iPosition + 1 < BaseActivity.alBaseAudio
							.size()) {
						int currentPos = BaseActivity.iPosition;
						BaseActivity.iPosition += 1;
						// Look for the next song that has a local file
						boolean isFound = false;
						for (int index = 0; index < BaseActivity.alBaseAudio
								.size(); index++) {
							if (index >= BaseActivity.iPosition) {
								BaseActivity.iPosition = index;
								BaseActivity.strSongURL = BaseActivity.alBaseAudio
										.get(index).getStrSLink();
								BaseActivity.strTitle = BaseActivity.alBaseAudio
										.get(index).getStrTitle();
								if (activity.checkLocalFile()) {

									isFound = true;
									activity.showPercentDialog();
									BaseActivity.mediaPlayer
											.setDataSource(activity.strLocalSongURL);
									BaseActivity.mediaPlayer.prepareAsync();
									break;
								}
							}
						}
						if (!isFound) {
							BaseActivity.iPosition = currentPos;
							activity.imgvwNext.performClick();
						}
					} else {
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEntity.imgPlayResID);
						activity.txtvwTitle.setText("");
						activity.txtvwCurrTime.setText(activity.getTime(0));
						activity.txtvwTotalTime.setText(activity.getTime(0));
						activity.skBar.setMax(1000);
						activity.skBar.setProgress(0);
						activity.skBar.setSecondaryProgress(0);
						BaseActivity.strTitle = null;
						BaseActivity.strSongURL = null;
						BaseActivity.bSongPlaying = false;
						BaseActivity.bSongPaused = false;
						activity.imgvwDownload.setVisibility(View.INVISIBLE);
						activity.handler.sendEmptyMessage(11);
					}
				}
			} else {

				// The list size is captured before the Runnable is created, and the end-of-list
				// test inside it uses that value.
				final int finalI = BaseActivity.alBaseAudio.size();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Exceptions thrown inside run are handled by this inner catch.
						try {
							if (BaseActivity.bRepeatOne) {
								if (BaseActivity.alBaseAudio.size() > 0) {
									activity.showPercentDialog();
									if (activity.checkLocalFile())
										BaseActivity.mediaPlayer
												.setDataSource(activity.strLocalSongURL);
									else
										BaseActivity.mediaPlayer
												.setDataSource(BaseActivity.strSongURL);
									BaseActivity.mediaPlayer.prepareAsync();
								} else {
									BaseActivity.strTitle = null;
									BaseActivity.strSongURL = null;
									Toast toast = Toast
											.makeText(
													activity,
													AppConstants.SongsNotAvailable,
													Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else if (BaseActivity.bRepeatAll)
								activity.imgvwNext.performClick();
							else if (BaseActivity.iPosition + 1 >= finalI) {
								activity.imgvwPlayPause
										.setImageResource(activity.mBaseEntity.imgPlayResID);
								activity.txtvwTitle.setText("");
								activity.txtvwCurrTime.setText(activity
										.getTime(0));
								activity.txtvwTotalTime.setText(activity
										.getTime(0));
								activity.skBar.setMax(1000);
								activity.skBar.setProgress(0);
								activity.skBar.setSecondaryProgress(0);
								BaseActivity.strTitle = null;
								BaseActivity.strSongURL = null;
								BaseActivity.bSongPlaying = false;
								BaseActivity.bSongPaused = false;
								activity.imgvwDownload
										.setVisibility(View.INVISIBLE);
								activity.handler.sendEmptyMessage(11);
							} else {
								activity.showPercentDialog();
								activity.imgvwNext.performClick();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
