package com.brabelor.musiclib;

import android.os.Handler;
import android.os.Message;

import com.brabelor.musiclib.utilities.AppConstants;

/**
 * UI-thread handler for player messages.
 */
class DownloadStatusHandler extends Handler {
    final BaseActivity this$0;

    DownloadStatusHandler(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 9 checks the network and, if offline, closes the progress dialog and shows
            // the network alert.
            case 9:
                if (!BaseActivity.mUtilities.isOnline(this.this$0)) {
                    if (BaseActivity.progressDialog != null) {
                        BaseActivity.progressDialog.dismiss();
                        BaseActivity.progressDialog.cancel();
                    }
                    this.this$0.showAlertDialog(AppConstants.NetworkNotAvailable);
                    return;
                }
                return;
            // Message 11 resets the player UI and the static song state to "nothing loaded": play
            // icon, empty title, 0 times, empty bar.
            case 11:
                try {
                    this.this$0.imgvwPlayPause.invalidate();
                    this.this$0.imgvwPlayPause.setImageResource(this.this$0.mBaseEntity.imgPlayResID);
                    this.this$0.txtvwTitle.setText("");
                    this.this$0.txtvwCurrTime.setText(this.this$0.getTime(0));
                    this.this$0.txtvwTotalTime.setText(this.this$0.getTime(0));
                    this.this$0.skBar.setMax(1000);
                    this.this$0.skBar.setProgress(0);
                    this.this$0.skBar.setSecondaryProgress(0);
                    // Clearing the URL and title means later code must treat a null song as no
                    // current track.
                    BaseActivity.strTitle = null;
                    BaseActivity.strSongURL = null;
                    BaseActivity.bSongPlaying = false;
                    BaseActivity.bSongPaused = false;
                    // 4 is View.INVISIBLE; there is no song to download.
                    this.this$0.imgvwDownload.setVisibility(4);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
