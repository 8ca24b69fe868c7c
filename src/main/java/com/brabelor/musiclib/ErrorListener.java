/*
 * Handles media player errors by marking the shared playback state as paused and not playing, then
 * resetting the player UI according to the error's extra code. On an I/O error it closes any
 * progress dialog, shows a server or network message depending on connectivity, stops the
 * playback-time updates, clears list highlights, restores the play icon and removes the
 * notification. Other codes only reset the seekbar, and one of them also stops the updates.
 */
package com.brabelor.musiclib;

import android.media.MediaPlayer;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final BaseActivity activity;

    ErrorListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLog.d("BaseActivity", "MEDIA PLAYER ERROR Error: what=" + what + " ; extra=" + extra + "; url=" + BaseActivity.mediaPlayer.getStrDataSoure());
        // Both flags are set before the switch, so every error path leaves the player marked as
        // paused rather than playing.
        BaseActivity.bSongPlaying = false;
        BaseActivity.bSongPaused = true;
        switch (extra) {
            // An I/O error; the message shown depends on whether the device is online.
            case MediaPlayer.MEDIA_ERROR_IO:
                activity.hideProgressDialog();
                if (BaseActivity.mUtilities.isOnline(activity)) {
                    if (BaseActivity.progressDialog != null) {
                        BaseActivity.progressDialog.dismiss();
                        BaseActivity.progressDialog.cancel();
                    }
                    activity.showAlertDialog(AppConstants.ServerErrorMessage);
                } else {
                    if (BaseActivity.progressDialog != null) {
                        BaseActivity.progressDialog.dismiss();
                        BaseActivity.progressDialog.cancel();
                    }
                    activity.showAlertDialog(AppConstants.NetworkNotAvailable);
                }
                activity.handler.removeCallbacks(activity.playbackTimeRunnable);
                activity.skBar.setMax(1000);
                activity.skBar.setProgress(0);
                if (BaseActivity.highlightListener != null) {
                    BaseActivity.highlightListener.removeHighlightOnListItems();
                }
                if (BaseActivity.FavHighlightListener != null) {
                    BaseActivity.FavHighlightListener.removeHighlightFavOnListItems();
                }
                activity.imgvwPlayPause.setImageResource(activity.mBaseEntity.imgPlayResID);
                activity.removeNotification();
                break;
            // For extra -38 the playback-time callback is removed as well, so the seekbar stops
            // being refreshed.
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
        // Returning true tells MediaPlayer that the error was handled, so it does not go on to
        // call the completion listener.
        return true;
    }
}
