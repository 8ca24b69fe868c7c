/*
 * Handles media player errors by marking playback as not playing but paused and resetting the seek
 * bar, with further cleanup chosen by the extra code.
 */
package com.brabelor.musiclib.v2;

import android.media.MediaPlayer;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final BaseAct activity;

	ErrorListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		MyLog.d("BaseAct", "MEDIA PLAYER ERROR " + "onError: what=" + what + " ; extra=" + extra + "; url=" + BaseAct.mediaPlayer.getStrDataSoure());
		BaseAct.bSongPlaying = false;
		BaseAct.bSongPaused = true;
		switch (extra) {
		// I/O and -1003 get the full cleanup: dialogs closed, a toast chosen by connectivity,
		// playback-time updates stopped, highlights and the notification removed.
		case MediaPlayer.MEDIA_ERROR_IO:
		case -1003:
			activity.hideProgressDialog();
			if (activity.mUtilities.isOnline(activity)) {
				if (activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog.cancel();
				}
				activity.mUtilities.showToast(AppConstants.ServerErrorMessage);
			} else {
				if (activity.progressDialog != null){
					activity.progressDialog.dismiss();
					activity.progressDialog.cancel();
					}
				activity.mUtilities.showToast(AppConstants.NetworkNotAvailable);
			}
			activity.handler.removeCallbacks(activity.playbackTimeRunnable);
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			if (activity.highlightListener != null) {
				activity.highlightListener.removeHighlightOnListItems();
			}
			activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
			activity.removeNotification();
			break;
		// -38 also stops the playback-time runnable; the default case leaves it posted.
		case -38:
			activity.handler.removeCallbacks(activity.playbackTimeRunnable);
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			break;
		default:
			activity.skBar.setMax(1000);
			activity.skBar.setProgress(0);
			break;
		}

		// Returning true marks the error handled, so MediaPlayer does not also call the completion
		// listener.
		return true;
	}
}
