package com.brabelor.musiclib;

import android.widget.SeekBar;

/**
 * Seekbar listener; only user drags seek, while programmatic progress updates are ignored.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    final BaseActivity this$0;

    SeekBarChangeListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        this.this$0.hideProgressDialog();
    }

    /**
     * Progress is passed straight to seekTo as milliseconds, so the bar max must be the song
     * length in ms.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
        boolean isOnline = false;
        try {
            if (isFromUser && BaseActivity.mUtilities.isOnline(this.this$0)) {
                isOnline = true;
            }
            // Local files seek without a dialog; streams show the buffering dialog whatever the
            // online result.
            if (this.this$0.isLocalFile) {
                if (isFromUser) {
                    BaseActivity.mediaPlayer.seekTo(progress);
                }
            } else if (!isOnline) {
                if (isFromUser) {
                    BaseActivity.mediaPlayer.seekTo(progress);
                    this.this$0.showPercentDialog();
                }
            } else if (isFromUser) {
                BaseActivity.mediaPlayer.seekTo(progress);
                this.this$0.showPercentDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
