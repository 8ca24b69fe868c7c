/*
 * Confirms exit by releasing the shared media player, pausing all downloads and cancelling the
 * player notification, then closing the activity and killing the process.
 */
package com.brabelor.musiclib.v2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Process;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * 
 * Stops playback, pauses downloads, removes the notification and exits
 * the app
 * 
 */
class ExitPositiveClickListener implements DialogInterface.OnClickListener {
	final BaseAct activity;

	ExitPositiveClickListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			if (BaseActivity.mediaPlayer != null) {
				// Both branches reset the shared player and clear its reference; stop is called
				// only while it is playing.
				if (BaseActivity.mediaPlayer.isPlaying()) {
					BaseActivity.mediaPlayer.stop();
					BaseActivity.mediaPlayer.reset();
					BaseActivity.mediaPlayer = null;
				} else {
					BaseActivity.mediaPlayer.reset();
					BaseActivity.mediaPlayer = null;
				}
			
			}
		
			activity.pauseAllDownloads();
			NotificationManager notificationManager = (NotificationManager) activity
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(BaseAct.iNotificationID);
			MyLog.d("BaseAct", "removeNotification");
		} catch (Exception e) {
			// A failure during cleanup is only printed, so the dialog is still dismissed and the
			// app still exits.
			e.printStackTrace();
		}
		dialog.dismiss();
		activity.finish();
		// Calling finish alone would leave the process running; killing it ends any remaining work
		// in this process at once.
		Process.killProcess(Process.myPid());
	}
}
