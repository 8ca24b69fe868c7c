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
	final BaseAct this$0;

	ExitPositiveClickListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			// Any playing song is stopped, and the shared player is reset and cleared before exit.
			if (BaseActivity.mediaPlayer != null) {
				if (BaseActivity.mediaPlayer.isPlaying()) {
					BaseActivity.mediaPlayer.stop();
					BaseActivity.mediaPlayer.reset();
					BaseActivity.mediaPlayer = null;
				} else {
					BaseActivity.mediaPlayer.reset();
					BaseActivity.mediaPlayer = null;
				}
			
			}
		
			// A failure here still lets the app exit, because the catch falls through to finish.
			this$0.pauseAllDownloads();
			NotificationManager notificationManager = (NotificationManager) this$0
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(BaseAct.iNotificationID);
			MyLog.d("BaseAct", "removeNotification");
		} catch (Exception e) {
			e.printStackTrace();
		}
		dialog.dismiss();
		this$0.finish();
		// Killing the process ends all of its threads, and not only this activity.
		Process.killProcess(Process.myPid());
	}
}
