/*
 * Seeks the shared player when the user drags the seek bar, and hides the progress dialog when the
 * drag ends.
 */
package com.brabelor.musiclib.v2;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final BaseAct activity;

	SeekBarChangeListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		boolean isOnline = false;
		if (fromUser && activity.mUtilities.isOnline(activity)) {
			isOnline = true;
		}

		// progress goes straight to seekTo as milliseconds. Local files seek without the dialog,
		// while other sources also show it, online or not.
		if (activity.isLocalFile) {
			if (fromUser) {
				BaseAct.mediaPlayer.seekTo(progress);
			}		
		} 		
		else if (!isOnline) {
			if (fromUser) {
				BaseAct.mediaPlayer.seekTo(progress);
				activity.showProgressDialog();
			}
		} 		
		else {
			if (fromUser) {
				BaseAct.mediaPlayer.seekTo(progress);
				activity.showProgressDialog();
			}			
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.hideProgressDialog();

	}
}
