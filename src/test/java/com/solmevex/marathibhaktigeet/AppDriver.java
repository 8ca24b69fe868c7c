package com.solmevex.marathibhaktigeet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host's part for the app under Robolectric: runs the main looper and the app's
 * background work, launches each activity the app starts as a device would (bringing one to the
 * front when the intent asks so), and tells what the screen shows.
 */
public class AppDriver {

	final PausedExecutorService backgroundWork = new PausedExecutorService();
	final List<ActivityController<? extends Activity>> alStack = new ArrayList<ActivityController<? extends Activity>>();
	boolean bPrint;
	String strLastScreen = "";

	public AppDriver(boolean bPrint) {
		this.bPrint = bPrint;
		ShadowPausedAsyncTask.overrideExecutor(backgroundWork);
	}

	public Activity launch(Class<? extends Activity> activityClass) {
		start(new Intent(RuntimeEnvironment.getApplication(), activityClass));
		settle();
		return current();
	}

	public Activity current() {
		return alStack.isEmpty() ? null : alStack.get(alStack.size() - 1).get();
	}

	/**
	 * Runs the app until it waits for the user: the looper is idle, no background work is left
	 * and no activity waits to be started.
	 */
	public void settle() {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean bWorked = backgroundWork.runAll() > 0;
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
			} else if (!bWorked && !closeFinished() && shadowOf(Looper.getMainLooper()).isIdle()) {
				break;
			}
		}
		printScreen();
	}

	void start(Intent intent) {
		ActivityController<? extends Activity> top = alStack.isEmpty() ? null : alStack.get(alStack.size() - 1);
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			for (ActivityController<? extends Activity> controller : alStack) {
				if (controller.get().getClass().getName().equals(intent.getComponent().getClassName())
						&& !controller.get().isFinishing()) {
					if (controller != top) {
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
		if (dialog instanceof AlertDialog) {
			ShadowAlertDialog shadowDialog = shadowOf((AlertDialog) dialog);
			sb.append("\n[dialog] ").append(shadowDialog.getTitle());
			if (shadowDialog.getMessage() != null) {
				sb.append("\n  ").append(shadowDialog.getMessage());
			}
			if (shadowDialog.getItems() != null) {
				for (CharSequence item : shadowDialog.getItems()) {
					sb.append("\n  ( ) ").append(item);
				}
			}
			for (int iButton : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE,
					AlertDialog.BUTTON_NEUTRAL }) {
				Button button = ((AlertDialog) dialog).getButton(iButton);
				if (button != null && button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
					sb.append("\n  [").append(button.getText()).append("]");
				}
			}
		} else if (dialog != null) {
			sb.append("\n[dialog]");
			collectTexts(dialog.getWindow().getDecorView(), sb);
		}
		return sb.toString();
	}

	static void collectTexts(View view, StringBuilder sb) {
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
		strLastScreen = strScreen;
	}
}
