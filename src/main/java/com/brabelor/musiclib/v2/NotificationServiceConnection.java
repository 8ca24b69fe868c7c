/*
 * Handles binding to the notification service. Once bound, it starts the same service through the
 * binder, so the service also runs as a started service; a disconnection is only logged.
 */
package com.brabelor.musiclib.v2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.helper.NotificationService.NoteBinder;
import com.brabelor.musiclib.utilities.MyLog;

class NotificationServiceConnection implements ServiceConnection {
	final BaseAct activity;

	NotificationServiceConnection(BaseAct activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			// A binder of another type makes this cast throw; the exception is printed and the
			// service is not started.
			NoteBinder binder = (NoteBinder) service;
			binder.service.startService(
					new Intent(activity, NotificationService.class));
			MyLog.d("BaseAct", "onServiceConnected is called; "
					+ className.getClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onServiceDisconnected(ComponentName className) {
		MyLog.d("BaseAct", "onServiceDisconnected is called;"
				+ className.getClassName());
	}
}
