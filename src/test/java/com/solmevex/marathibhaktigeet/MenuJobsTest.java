/*
 * Checks the home screen's menu and back key as a user meets them: each item opens its screen and
 * back returns through them in order, Settings stores the audio quality that the next start uses
 * for streaming and downloads, Share App and the player bar open a chooser, and the exit dialog
 * either keeps the app or ends its process. Intents meant for other apps' screens are read with
 * nextStarted after select or tap, since neither settles the driver.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;

import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends JobsBase {

	/**
	 * The store link each share text is expected to end with.
	 */
	static final String PLAY_LINK = "https://play.google.com/store/apps/details?id=com.solmevex.marathibhaktigeet";

	/**
	 * Settling after back lets the driver destroy a finished activity and resume the one below it.
	 */
	void back() {
		driver.current().onBackPressed();
		driver.settle();
	}

	/**
	 * The header names the failure, so a missing view reports which screen it was looked for on.
	 */
	void assertShows(String strHeader, int iViewId) {
		assertEquals(strHeader, header());
		assertNotNull(strHeader, driver.current().findViewById(iViewId));
	}

	@Test
	public void eachItemShowsItsScreenAndBackTheOneBefore() throws Exception {
		home();
		choose("Favourites");
		assertShows("Favourites", R.id.xrclvwFavouriteSongs);
		choose("About Us");
		assertShows("About Us", R.id.xtxtAboutText);
		choose("Devotional Songs");
		assertShows("Devotional Songs", R.id.xvwpgrSongs);
		assertTrue(driver.screen(), driver.screen().contains("Sample Abhang One"));

		// The two screens are pushed on top of Devotional Songs, so two backs should return to it.
		choose("About Us");
		choose("Favourites");
		back();
		assertShows("About Us", R.id.xtxtAboutText);
		back();
		assertShows("Devotional Songs", R.id.xvwpgrSongs);
		assertNull(AppDriver.dialog());
		// Back on the home screen asks before exiting rather than closing it.
		back();
		assertTrue(driver.screen(), driver.screen().contains("Are you sure you want to exit?"));
	}

	@Test
	public void settingsSavesTheQualityTheNextStartStreamsAndDownloads() throws Exception {
		// The default preferences of the application, read directly to see what Settings saved.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		home();
		choose("Settings");
		assertTrue(driver.screen(), driver.screen().contains("Audio Quality Options\n  2G/EDGE\n  3G/Wi-Fi\n  HIGH"));
		// Item 1 is checked because home() answered the first dialog with 3G/Wi-Fi.
		assertEquals(1, ((AlertDialog) AppDriver.dialog()).getListView().getCheckedItemPosition());
		((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dismissing with the negative button keeps the saved quality.
		driver.settle();
		assertEquals("3G/Wi-Fi", prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", ""));

		choose("Settings");
		((AlertDialog) AppDriver.dialog()).getListView().performItemClick(null, 0, 0);
		// Tapping an item closes the dialog at once and saves it, with no button needed.
		driver.settle();
		assertNull(AppDriver.dialog());
		assertEquals("2G/EDGE", prefs.getString("com.brabelor.musiclib.STREAMING_QUALITY", ""));
		assertEquals("Please exit and re-open the app to apply new settings", ShadowToast.getTextOfLatestToast());

		// A fresh process and driver, with the app's statics reset; the saved preferences are not
		// cleared.
		AppDriver.newProcess();
		driver = new AppDriver(false);
		// Re-registers the storage as 10000 blocks, all of them free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		// With a quality already saved, the launch reaches the home screen without the quality
		// dialog.
		final BaseAct activity = (BaseAct) driver.launch(SplashAct.class);
		inRow(0, R.id.ximgvwSongPlayPause).performClick();
		driver.settle();
		// The 2G/EDGE choice makes the player stream the low link.
		assertEquals(DataSource.toDataSource("http://content.example/bhaktigeet/audio/low/track01.mp3"),
				shadowOf(BaseAct.mediaPlayer).getDataSource());
		inRow(1, R.id.ximgvwSongDownload).performClick();
		final String strUrl = "http://content.example/bhaktigeet/audio/low/track02.mp3";
		// The download runs on the app's threads, so the driver polls until the list empties.
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return activity.downloadManager.getDownloadList().isEmpty();
			}
		});
		File file = new File(activity.downloadManager.getFilePath(strUrl));
		// The file goes under a 2G folder of the default folder and holds the full 2048 bytes.
		assertEquals(new File(new DownloadHelper(activity).getStrDefaultFolder(), "2G/track02.mp3"), file);
		assertEquals(2048, file.length());
	}

	@Test
	public void shareAppAndThePlayerBarOpenTheChooserWithTheAppsLink() throws Exception {
		home();
		// select rather than choose: a settle would try to start the chooser, so it is read from
		// the queue instead.
		select("Share App");
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		String strText = "Check out 'Devotional Songs' app by Music Brand at Google Play Store\n " + PLAY_LINK;
		assertEquals(strText, shared(chooser).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(PLAY_LINK, shared(chooser).getStringExtra("link"));

		// Playing a song brings up the player bar and its share button.
		inRow(0, R.id.ximgvwSongPlayPause).performClick();
		driver.settle();
		tap(R.id.ximgvwShare);
		chooser = nextStarted();
		assertEquals("Share via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals(strText, shared(chooser).getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(PLAY_LINK, shared(chooser).getStringExtra("link"));
		// A second tap within 1.5 s (of the wall clock) opens nothing more.
		tap(R.id.ximgvwShare);
		assertNull(nextStarted());
		// Real time must pass, since the guard reads the wall clock and not the looper's.
		Thread.sleep(1500);
		tap(R.id.ximgvwShare);
		assertNotNull(nextStarted());
	}

	@Test
	public void backOnTheFirstItemAsksAndExitEndsTheProcess() throws Exception {
		home();
		// Playing a song posts the player's notification.
		inRow(0, R.id.ximgvwSongPlayPause).performClick();
		driver.settle();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID));
		Activity activity = driver.current();

		back();
		assertTrue(driver.screen(), driver.screen().contains("Devotional Songs\n  Are you sure you want to exit?\n  No. Continue\n  Yes. Exit"));
		((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		driver.settle();
		assertNull(AppDriver.dialog());
		// Choosing No leaves the same home screen and the process alive.
		assertSame(activity, driver.current());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		back();
		((AlertDialog) AppDriver.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Yes destroys the activity, empties the driver's stack, cancels the notification and
		// kills the process.
		driver.settle();
		assertTrue(activity.isDestroyed());
		assertNull(driver.current());
		assertNull(shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
