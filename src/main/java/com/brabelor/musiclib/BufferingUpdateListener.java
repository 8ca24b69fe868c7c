/*
 * Shows the media player's buffering percentage as the seekbar's secondary progress, but only
 * while a song is flagged as playing.
 */
package com.brabelor.musiclib;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
    final BaseActivity activity;

    BufferingUpdateListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (BaseActivity.bSongPlaying) {
            // The percentage is scaled to the bar's range, so a max of 1000 at 45 percent gives
            // 450.
            activity.skBar.setSecondaryProgress(activity.skBar.getMax() * percent / 100);
        }
    }
}
