package com.solmevex.marathibhaktigeet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the host's part for the app under Robolectric: runs the main looper and the app's
 * background work, launches each activity the app starts as a device would (bringing one to the
 * front when the intent asks so), and tells what the screen shows.
 */
public class AppDriver {

	/**
	 * AsyncTasks run on this paused executor, so their work runs only when settle calls runAll, in
	 * step with the looper.
	 */
	final PausedExecutorService backgroundWork = new PausedExecutorService();
	/**
	 * The activity stack; the last element is the one in front.
	 */
	final List<ActivityController<? extends Activity>> alStack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * The app's services other than IntentServices, keyed by class name and created once in the
	 * constructor.
	 */
	final Map<String, ServiceController<? extends Service>> hmServices = new HashMap<String, ServiceController<? extends Service>>();
	/**
	 * Counts start commands across all services, so the first startId is 1.
	 */
	int iStartId;
	boolean bPrint;
	/**
	 * The last screen seen, so only changes are printed.
	 */
	String strLastScreen = "";

	public AppDriver(boolean bPrint) {
		this.bPrint = bPrint;
		ShadowPausedAsyncTask.overrideExecutor(backgroundWork);
		// As on a device, the installed app is signed and the ad-id service can't be bound.
		Application application = RuntimeEnvironment.getApplication();
		shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
				.signatures = new Signature[] { new Signature("0102030405") };
		shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		// A player with no song yet reports a duration of 0, as a device's does.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
			}
		});
		// The device's storage has room: 400 MB, half of it free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// The device plays the songs the stand-in serves and the files on its storage, 10 ms for each
		// byte.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
				String strSource = ReflectionHelpers.getField(dataSource, "dataSource");
				File file = new File(strSource);
				if (strSource.startsWith("http://")) {
					Uri uri = Uri.parse(strSource);
					file = new File(new File("stubs/content", uri.getHost()), uri.getPath());
				}
				// Duration in ms is bytes × 10, so a 3000-byte file plays for 30000 ms. A missing
				// file gives no media info.
				return file.isFile() ? new ShadowMediaPlayer.MediaInfo((int) file.length() * 10, 0) : null;
			}
		});
		// Binding one of the app's services binds to the service itself.
		try {
			// Each service is created once and its binder is registered. A bind therefore reaches
			// the same instance that startService later sends commands to. IntentServices are
			// built anew for each start instead.
			for (ServiceInfo serviceInfo : application.getPackageManager().getPackageInfo(application.getPackageName(),
					PackageManager.GET_SERVICES).services) {
				Class<? extends Service> serviceClass = Class.forName(serviceInfo.name).asSubclass(Service.class);
				if (!IntentService.class.isAssignableFrom(serviceClass)) {
					ServiceController<? extends Service> controller = Robolectric.buildService(serviceClass).create();
					hmServices.put(serviceInfo.name, controller);
					shadowOf(application).setComponentNameAndServiceForBindService(
							new ComponentName(application, serviceClass),
							controller.get().onBind(new Intent(application, serviceClass)));
				}
			}
		} catch (Exception e) {
			// Any failure to read the package or load a service class fails the driver's
			// construction.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs a service the app started: an IntentService handles the intent, another service gets
	 * onStartCommand.
	 */
	void startService(Intent intent) {
		if (intent.getComponent() == null) {
			// a service of another app (the Play Store's billing, say), which this device lacks
			return;
		}
		String strClassName = intent.getComponent().getClassName();
		try {
			Class<? extends Service> serviceClass = Class.forName(strClassName).asSubclass(Service.class);
			if (IntentService.class.isAssignableFrom(serviceClass)) {
				Robolectric.buildIntentService(serviceClass.asSubclass(IntentService.class), intent).create()
						.handleIntent();
			} else {
				// Only services declared in the manifest are here.
				ServiceController<? extends Service> controller = hmServices.get(strClassName);
				controller.withIntent(intent).startCommand(0, ++iStartId);
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Not a service of the app: " + intent, e);
		}
	}

	/**
	 * The app's static state as a new process starts it, for a test that must not see what an
	 * earlier test left behind.
	 */
	public static void newProcess() {
		// Each entry is {class, static field name, value}. Fields are found by name, so a renamed
		// field in the app fails here. Collections are new on each call, so tests share none.
		Object[][] arrStatics = { { BaseAct.class, "mediaPlayer", null }, { BaseAct.class, "bSongPlaying", false },
				{ BaseAct.class, "bSongPaused", true }, { BaseAct.class, "bRepeatOne", false },
				{ BaseAct.class, "bRepeatAll", false }, { BaseAct.class, "iPosition", 0 },
				{ BaseAct.class, "strSongTitle", "" }, { BaseAct.class, "strSongURL", null },
				{ BaseAct.class, "alBaseAudio", null }, { BaseAct.class, "alHomeItems", new ArrayList<Object>() },
				{ BaseAct.class, "progressMapBase", new HashMap<String, Integer>() },
				{ BaseAct.class, "LIST_ARTIST_ID", 0 }, { BaseAct.class, "BASE_ARTIST_ID", 0 },
				{ BaseAct.class, "downTimerRunnable", null }, { SongListPagerFragment.class, "alAudio", new ArrayList<Object>() },
				{ SongListPagerFragment.class, "iLastHighlightPosition", 0 },
				{ FavouriteListFragment.class, "iLastHighlightPosition", 0 },
				{ FavouriteListActivity.class, "FAVOURITE_LIST_ID", 0 }, { DownloadManager.class, "instance", null } };
		for (Object[] arrStatic : arrStatics) {
			ReflectionHelpers.setStaticField((Class<?>) arrStatic[0], (String) arrStatic[1], arrStatic[2]);
		}
	}

	public interface Condition {
		boolean holds();
	}

	/**
	 * Runs the app until the condition holds, for work on the app's own threads (downloads, the
	 * registration); fails after ten seconds.
	 */
	public void waitFor(Condition condition) throws InterruptedException {
		// The wait runs on the wall clock. Each pass sleeps 20 ms so the app's threads get real
		// time, then settles what they posted.
		long lEnd = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > lEnd) {
				throw new AssertionError("The app did not get there in time:\n" + screen());
			}
			Thread.sleep(20);
			settle();
		}
	}

	public Activity launch(Class<? extends Activity> activityClass) {
		start(new Intent(RuntimeEnvironment.getApplication(), activityClass));
		settle();
		return current();
	}

	public Activity current() {
		// null when no activity is up.
		return alStack.isEmpty() ? null : alStack.get(alStack.size() - 1).get();
	}

	/**
	 * Runs the app until it waits for the user: the looper is idle, no background work is left
	 * and no activity waits to be started.
	 */
	public void settle() {
		// The loop stops after 500 rounds, so an app that keeps posting work ends the settle
		// instead of hanging. Each round runs, in order, the looper, then background work, then
		// one started service or activity.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean bWorked = backgroundWork.runAll() > 0;
			Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			if (service != null) {
				// A started service begins a new round before any queued activity is launched.
				startService(service);
				continue;
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
			} else if (!bWorked && !closeFinished() && shadowOf(Looper.getMainLooper()).isIdle()) {
				break;
			}
		}
		// The task is reported and the screen printed once, after the app has settled.
		reportTask();
		printScreen();
	}

	/**
	 * The activity manager reports the app's task while it has activities.
	 */
	void reportTask() {
		List<ActivityManager.RunningTaskInfo> alTasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!alStack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			// The base is the bottom of the stack, the top the last element.
			task.baseActivity = alStack.get(0).get().getComponentName();
			task.topActivity = current().getComponentName();
			task.numActivities = alStack.size();
			alTasks.add(task);
		}
		Application application = RuntimeEnvironment.getApplication();
		// With no activities the list is empty, so the app sees no task of its own.
		shadowOf((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(alTasks);
	}

	void start(Intent intent) {
		ActivityController<? extends Activity> top = alStack.isEmpty() ? null : alStack.get(alStack.size() - 1);
		// With REORDER_TO_FRONT, an unfinished instance of the class is moved to the top and gets
		// the intent, instead of a new instance being created. If it is already on top, nothing
		// happens.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			for (ActivityController<? extends Activity> controller : alStack) {
				if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())
						&& !controller.get().isFinishing()) {
					if (controller != top) {
						// top is not null here, since the stack holds the found controller.
						top.pause();
						alStack.remove(controller);
						alStack.add(controller);
						controller.newIntent(intent).restart().resume();
						top.stop();
					}
					return;
				}
			}
		}
		try {
			Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			if (top != null) {
				// As on a device, the old top pauses before the new one is created. It stops only
				// after the new one is set up. A top that called finish() is left for
				// closeFinished to destroy.
				top.pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
			alStack.add(controller);
			controller.setup();
			if (top != null && !top.get().isFinishing()) {
				top.stop();
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("Not an activity of the app: " + intent, e);
		}
	}

	/**
	 * Destroys the activities that called finish(); the one below a finished top comes back.
	 */
	boolean closeFinished() {
		boolean bClosed = false;
		// The walk goes from the top down, so removing index i leaves the lower indices valid.
		// Only the top needs pausing, since the others were already stopped. If the activity below
		// a finished top has also finished, it is resumed, then closed on the next step.
		for (int i = alStack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = alStack.get(i);
			if (controller.get().isFinishing()) {
				boolean bTop = i == alStack.size() - 1;
				if (bTop) {
					controller.pause();
				}
				controller.stop().destroy();
				alStack.remove(i);
				if (bTop && !alStack.isEmpty()) {
					alStack.get(alStack.size() - 1).restart().resume();
				}
				bClosed = true;
			}
		}
		return bClosed;
	}

	/**
	 * The dialog on top, or null.
	 */
	public static Dialog dialog() {
		// The list may still hold dismissed dialogs, so the last one still showing is taken as the
		// top.
		List<Dialog> alDialogs = ShadowDialog.getShownDialogs();
		for (int i = alDialogs.size() - 1; i >= 0; i--) {
			if (alDialogs.get(i).isShowing()) {
				return alDialogs.get(i);
			}
		}
		return null;
	}

	/**
	 * What the screen shows: the activity, the texts of its visible views, and the dialog on top
	 * with its title, message, items and buttons.
	 */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		Activity activity = current();
		if (activity != null) {
			sb.append("[").append(activity.getClass().getSimpleName()).append("]");
			collectTexts(activity.getWindow().getDecorView(), sb);
		}
		Dialog dialog = dialog();
		if (dialog != null) {
			sb.append("\n[dialog]");
			collectTexts(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	static void collectTexts(View view, StringBuilder sb) {
		// Invisible and gone views are skipped along with all their children. Empty texts add
		// nothing. Texts come in depth-first order.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append("\n  ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	void printScreen() {
		String strScreen = screen();
		if (bPrint && !strScreen.equals(strLastScreen)) {
			System.out.println(strScreen);
		}
		// Kept even when printing is off.
		strLastScreen = strScreen;
	}
}
