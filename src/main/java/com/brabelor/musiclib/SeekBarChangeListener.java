/*
 * Turns user drags on the seekbar into seeks on the shared media player, shows a progress dialog
 * for non-local songs, and hides it when the drag ends.
 */
package com.brabelor.musiclib;

import android.widget.SeekBar;

class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final BaseActivity activity;

    SeekBarChangeListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Called when the finger lifts, after the seeks made in onProgressChanged, so the dialog
        // shown there is closed.
        activity.hideProgressDialog();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        boolean isOnline = false;
        try {
            // Every branch seeks only for user changes, so progress set by code never seeks; the
            // online check only chooses between branches that behave the same.
            if (isFromUser && BaseActivity.mUtilities.isOnline(activity)) {
                isOnline = true;
            }
            if (activity.isLocalFile) {
                if (isFromUser) {
                    BaseActivity.mediaPlayer.seekTo(progress);
                }
            } else if (!isOnline) {
                if (isFromUser) {
                    BaseActivity.mediaPlayer.seekTo(progress);
                    activity.showPercentDialog();
                }
            } else if (isFromUser) {
                BaseActivity.mediaPlayer.seekTo(progress);
                activity.showPercentDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
