/*
 * Receives the binding callbacks for NotificationService. Once bound, it reaches the service
 * through its binder and asks it to start itself as a started service, so the service can go on
 * running apart from the binding. Disconnects are only logged.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.helper.NotificationService.NoteBinder;
import com.brabelor.musiclib.utilities.MyLog;

class NotificationServiceConnection implements ServiceConnection {
    final BaseActivity activity;

    NotificationServiceConnection(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            ((NotificationService.NoteBinder) service).service.startService(new Intent(activity, NotificationService.class));
            MyLog.d("BaseActivity", "onServiceConnected is called; " + name.getClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        MyLog.d("BaseActivity", "onServiceDisconnected is called; " + name.getClassName());
    }
}
