/*
 * Shuts the app down from a dialog's positive button: it resets and drops the shared media player,
 * pauses downloads, cancels the player notification, finishes the activity and kills the process.
 */
package com.brabelor.musiclib;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.brabelor.musiclib.utilities.MyLog;

class ExitPositiveClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitPositiveClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            if (BaseActivity.mediaPlayer != null) {
                if (BaseActivity.mediaPlayer.isPlaying()) {
                    BaseActivity.mediaPlayer.stop();
                    BaseActivity.mediaPlayer.reset();
                    // Setting the shared reference to null after reset means later code that
                    // checks for null sees no player.
                    BaseActivity.mediaPlayer = null;
                } else {
                    BaseActivity.mediaPlayer.reset();
                    BaseActivity.mediaPlayer = null;
                }
            }
            activity.pauseAllDownloads();
            ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(BaseActivity.iNotificationID);
            MyLog.d("BaseActivity", "removeNotification");
            dialog.dismiss();
            activity.finish();
            // Killing its own process ends everything else running in it, not just this activity.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
            dialog.dismiss();
            activity.finish();
        }
    }
}
