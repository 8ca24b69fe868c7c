/*
 * Reacts to messages by their what code. Code 9 checks connectivity and, when the device is
 * offline, closes any progress dialog and shows the network message. Code 11 returns the player
 * views and shared song fields to an empty state. Other codes are ignored.
 */
package com.brabelor.musiclib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brabelor.musiclib.utilities.AppConstants;

class PlayerMessageHandler extends Handler {
    final BaseActivity activity;

    PlayerMessageHandler(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                if (!BaseActivity.mUtilities.isOnline(activity)) {
                    if (BaseActivity.progressDialog != null) {
                        BaseActivity.progressDialog.dismiss();
                        BaseActivity.progressDialog.cancel();
                    }
                    activity.showAlertDialog(AppConstants.NetworkNotAvailable);
                    return;
                }
                // When the device is online, code 9 ends here with no visible change.
                return;
            // Resets both the views and the shared fields, so the title, URL and playing and
            // paused flags all read as no song loaded.
            case 11:
                try {
                    activity.imgvwPlayPause.invalidate();
                    activity.imgvwPlayPause.setImageResource(activity.mBaseEntity.imgPlayResID);
                    activity.txtvwTitle.setText("");
                    // Both time labels show the formatted value of zero.
                    activity.txtvwCurrTime.setText(activity.getTime(0));
                    activity.txtvwTotalTime.setText(activity.getTime(0));
                    activity.skBar.setMax(1000);
                    activity.skBar.setProgress(0);
                    activity.skBar.setSecondaryProgress(0);
                    BaseActivity.strTitle = null;
                    BaseActivity.strSongURL = null;
                    BaseActivity.bSongPlaying = false;
                    BaseActivity.bSongPaused = false;
                    // There is no song to download.
                    activity.imgvwDownload.setVisibility(View.INVISIBLE);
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
