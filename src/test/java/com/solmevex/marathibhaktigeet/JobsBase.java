package com.solmevex.marathibhaktigeet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.ContentServer;

/**
 * What the job tests share: the stand-in running, a new process, and the way to the home screen
 * and its menu.
 */
public abstract class JobsBase {

	ContentServer server;
	AppDriver driver;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		// Statics are reset before the driver creates any service, so nothing left by an earlier
		// test is seen.
		AppDriver.newProcess();
		// false: screens are not printed.
		driver = new AppDriver(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The first launch: no newer list is offered, the quality dialog is answered with 3G/Wi-Fi,
	 * and the home screen shows all songs.
	 */
	Activity home() throws Exception {
		server.put("content.example/bhaktigeet/version.json", "{\"VersionInfos\":[{\"version\":2.0}]}");
		driver.launch(SplashAct.class);
		((AlertDialog) AppDriver.dialog()).getListView().performItemClick(null, 1, 1);
		driver.settle();
		return driver.current();
	}

	/**
	 * Launches with a list of iSongs songs on the stand-in and the quality at iQuality, and returns
	 * the home screen.
	 */
	Activity launch(int iSongs, int iQuality) throws Exception {
		StringBuilder sb = new StringBuilder("{\"Tracks\":[");
		for (int i = 1; i <= iSongs; i++) {
			// Files cycle through track01 to track04, so song 5 uses track01. Songs past the
			// fourth have their mid link under low/, e.g. song 6's SLinkMid is
			// .../audio/low/track02.mp3.
			String strFile = "track0" + (1 + (i - 1) % 4) + ".mp3";
			sb.append(i > 1 ? "," : "").append("{\"Id\":").append(i).append(",\"Title\":\"Song ").append(i)
					.append("\",\"Album\":\"A\",\"Artist\":\"B\",\"Composer\":\"C\",\"SLinkMid\":\"http://content.example/bhaktigeet/audio/")
					.append(i > 4 ? "low/" : "").append(strFile).append("\",\"SLinkLow\":\"http://content.example/bhaktigeet/audio/low/")
					.append(strFile).append("\",\"VLink\":\"v\",\"TLink\":\"t\",\"Dura\":\"01:00\"}");
		}
		server.put("content.example/bhaktigeet/songs.json", sb.append("]}").toString());
		driver.launch(SplashAct.class);
		((AlertDialog) AppDriver.dialog()).getListView().performItemClick(null, iQuality, iQuality);
		driver.settle();
		((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.settle();
		return driver.current();
	}

	/**
	 * Chooses the item with this title in the home screen's menu, and lets the app run.
	 */
	void choose(String strTitle) {
		select(strTitle);
		driver.settle();
	}

	/**
	 * Chooses the item with this title in the home screen's menu; what it starts waits.
	 */
	void select(String strTitle) {
		Activity activity = driver.current();
		// The items are the submenu of the toolbar's first item. Titles must match exactly.
		Menu menu = ((Toolbar) activity.findViewById(R.id.xtoolbar)).getMenu().getItem(0).getSubMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(strTitle)) {
				activity.onOptionsItemSelected(menu.getItem(i));
				return;
			}
		}
		throw new AssertionError("No menu item " + strTitle);
	}

	String header() {
		return ((TextView) driver.current().findViewById(R.id.xtxtvwHeaderTitle)).getText().toString();
	}

	void tap(int iViewId) {
		driver.current().findViewById(iViewId).performClick();
	}

	/**
	 * The view of this id in the song row at iPosition.
	 */
	View inRow(int iPosition, int iViewId) {
		// getChildAt counts only the rows laid out, so iPosition counts from the first attached
		// row.
		return ((RecyclerView) driver.current().findViewById(R.id.xrclvwSongs)).getChildAt(iPosition).findViewById(iViewId);
	}

	/**
	 * The next activity the app started and the driver has not: for another app's screen, which
	 * this device lacks.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * The intent a chooser offers to share.
	 */
	static Intent shared(Intent chooser) {
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
