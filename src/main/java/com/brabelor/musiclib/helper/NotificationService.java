/*
 * A background service that, once started, checks every 200 ms whether the app still has a task
 * and whether the shared player is playing. When neither is true, it cancels the notification with
 * NOTIFICATION_ID and resets the BASE_OPENED preference. Binding hands clients a NoteBinder that
 * exposes the service instance, and the static bIsAppRunning flag is rewritten by each check.
 */
package com.brabelor.musiclib.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationService extends Service {

	Handler handler;
	/**
	 * The id of the notification that the poll cancels; it is public and static.
	 */
	public static int NOTIFICATION_ID = 888;
	private NotificationManager mNM;
	Context con;
	/**
	 * After each poll this holds the result of the task scan, because isApplicationRunning resets
	 * it after the playing check has set it.
	 */
	public static boolean bIsAppRunning;

	Date uniqueID;

	// Binder given to clients
	private final IBinder mBinder = new NoteBinder(this);

	/**
	 * Lets clients in the same process reach the service object directly.
	 */
	public class NoteBinder extends Binder {
		public final Service service;

		public NoteBinder(Service service) {
			this.service = service;
		}
	}

	public NotificationService() {
	}

	public NotificationService(Context c) {
		con = c;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Each start command creates a new Handler on the calling thread and schedules the first
		// poll after 200 ms; START_STICKY asks the system to recreate the service if it is killed.
		handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				appRunner();
			}
		}, 200);

		return Service.START_STICKY;
	}

	// Polls every 200 ms and cancels the notification once the app is gone and nothing is playing
	final void appRunner() {
		try {

			bIsAppRunning = false;

			BrabelorMediaPlayer player = BaseActivity.mediaPlayer;
			boolean isPlaying = false;

			if (player != null) {
				if (player.isPlaying()) {
					bIsAppRunning = true;
					isPlaying = true;
				}

			}

			boolean isAppRunning = isApplicationRunning();

			// If the app is closed but music is playing, or the app is open but paused, the
			// notification is kept; it is cancelled only when both are false.
			if (!isAppRunning && !isPlaying) {
				mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				mNM.cancel(NOTIFICATION_ID);

				removePreferences();
				
			}

			// The next poll is scheduled even after a cancel, so polling goes on, but an exception
			// thrown earlier in the try skips this step and ends the chain.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					appRunner();
				}
			}, 200);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the context given to the one-argument constructor, whereas removePreferences uses the
	 * application context.
	 */
	public void PutPreferences(String name, boolean bVal) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(con);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(name, bVal);
		editor.commit();
	}

	public boolean isApplicationRunning() {

		bIsAppRunning = false;

		try {
			final String packageName = getApplicationInfo().packageName;
			final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager
					.getRunningTasks(Integer.MAX_VALUE);

			// A null task list counts as the app not running.
			if (runningTasks == null) {
				return false;
			}

			for (int i = 0; i < runningTasks.size(); i++) {

				// Matches each task's base activity package case-insensitively without breaking,
				// so any single match sets the flag.
				if (runningTasks.get(i).baseActivity.getPackageName()
						.toString().equalsIgnoreCase(packageName)) {
					bIsAppRunning = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception this returns whatever the flag held: false unless a match had already
		// been found.
		return bIsAppRunning;
	}

	protected void removePreferences() {
		try {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("BASE_OPENED", false);
			// commit writes the preference synchronously before returning.
			editor.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveAllApps(ArrayList<ApplicationInfo> listapps) {

		for (int i = 0; i < listapps.size(); i++) {

			String apkPath = listapps.get(i).sourceDir;

		}
	}

}
