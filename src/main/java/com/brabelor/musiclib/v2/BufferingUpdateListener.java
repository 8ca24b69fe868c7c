/*
 * Shows buffering progress on the seek bar's secondary track.
 */
package com.brabelor.musiclib.v2;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	final BaseAct activity;

	BufferingUpdateListener(final BaseAct baseAct) {
		super();
		activity = baseAct;
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (BaseAct.bSongPlaying) {
			// Multiplying before dividing keeps integer precision: a max of 1000 at 40 percent
			// gives 400.
			int secondary = activity.skBar.getMax() * percent / 100;
			activity.skBar.setSecondaryProgress(secondary);
		}
	}
}
