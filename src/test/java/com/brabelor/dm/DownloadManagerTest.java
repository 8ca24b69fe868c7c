/*
 * Robolectric tests of DownloadManager, run through a DownloadActivity subclass that logs every
 * callback it receives. A download of SONG_URL must end COMPLETE with the same bytes as SONG_FILE,
 * and a new manager must still see it. A cancelled or failing download must never be COMPLETE or
 * leave a file. The completed list must show sizes above 2 GB. Before each test, setUp starts a
 * ContentServer and clears the manager's static instance.
 */
package com.brabelor.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

	/**
	 * SONG_FILE is the local file whose bytes the downloaded copy of SONG_URL must match.
	 */
	static final String SONG_URL = "http://content.example/bhaktigeet/audio/track01.mp3";
	static final File SONG_FILE = new File("stubs/content/content.example/bhaktigeet/audio/track01.mp3");

	/**
	 * A screen with the download manager that notes what the manager tells it.
	 */
	public static class ListeningActivity extends DownloadActivity {
		/**
		 * Each callback adds one entry, "<status> <url>" or "progress <n>". The tests only check
		 * whether an entry is present, not how often it appears or in what order.
		 */
		final List<String> alEvents = new ArrayList<String>();

		@Override
		public void onDownloadStatusChanged(DownloadManager.Status status, String url, String msg) {
			alEvents.add(status + " " + url);
		}

		/**
		 * This overload logs in the same form as the DownloadManager.Status one, so an assertion
		 * such as "COMPLETE <url>" is met by whichever callback carries that status name.
		 */
		@Override
		public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath) {
			alEvents.add(status + " " + url);
		}

		@Override
		public void onItemDownloadProgressChanged(String url, int progress) {
			alEvents.add("progress " + progress);
		}
	}

	ContentServer server;
	ListeningActivity activity;
	DownloadManager manager;
	String strDir;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
		// Clears DownloadManager's static instance before the activity is built, so this test does
		// not get a manager left over from an earlier test.
		DownloadManager.instance = null;
		activity = Robolectric.buildActivity(ListeningActivity.class).setup().get();
		manager = activity.getDownloadManager();
		manager.setMaxNumDownload(5);
		strDir = new File(Environment.getExternalStorageDirectory(), "songs").getPath();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls for at most 10000 ms until the download list is empty. Each round runs the main
	 * looper's queued tasks and then sleeps 20 ms so work on other threads gets time. The last
	 * idle delivers callbacks posted as the list emptied. On timeout it returns quietly, and the
	 * caller's assertions fail instead.
	 */
	void waitUntilIdle() throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 10000;
		while (!manager.getDownloadList().isEmpty() && System.currentTimeMillis() < lEnd) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void downloadsServedFileAndKeepsItAcrossManagers() throws Exception {
		manager.addToDownloadList(SONG_URL, strDir, "track01.mp3");
		waitUntilIdle();

		assertEquals(DownloadManager.Status.COMPLETE, manager.getStatus(SONG_URL));
		File file = new File(manager.getFilePath(SONG_URL));
		// Compares the downloaded file with SONG_FILE byte for byte.
		assertArrayEquals(Files.readAllBytes(SONG_FILE.toPath()), Files.readAllBytes(file.toPath()));
		assertTrue(activity.alEvents.contains("DOWNLOADING " + SONG_URL));
		assertTrue(activity.alEvents.contains("progress 100"));
		assertTrue(activity.alEvents.contains("COMPLETE " + SONG_URL));

		// A second manager on the same activity must report the same status and path, so the
		// result has to be stored outside the first manager's memory.
		DownloadManager newManager = new DownloadManager(activity);
		assertEquals(DownloadManager.Status.COMPLETE, newManager.getStatus(SONG_URL));
		assertEquals(file.getPath(), newManager.getFilePath(SONG_URL));
	}

	@Test
	public void cancelledOrFailedDownloadIsNeverComplete() throws Exception {
		// Over Robolectric's mobile network, with cellular downloads off, the download waits.
		manager.setDownloadCellular(false);
		manager.addToDownloadList(SONG_URL, strDir, "track01.mp3");
		// Checked at once, before any looper run: with cellular downloads off, the entry is only
		// queued.
		assertEquals(DownloadManager.Status.IN_QUEUE, manager.getStatus(SONG_URL));
		manager.cancelDownload(SONG_URL);
		waitUntilIdle();
		// Cancelling must leave the status INCOMPLETE and no file under the target name.
		assertEquals(DownloadManager.Status.INCOMPLETE, manager.getStatus(SONG_URL));
		assertTrue(activity.alEvents.contains("CANCELLED " + SONG_URL));
		assertFalse(new File(strDir, "track01.mp3").exists());

		manager.setDownloadCellular(true);
		String strMissingUrl = "http://content.example/bhaktigeet/audio/missing.mp3";
		// This download must report ERROR and end neither COMPLETE nor with a file on disk; its
		// exact final status is not asserted.
		manager.addToDownloadList(strMissingUrl, strDir, "missing.mp3");
		waitUntilIdle();
		assertTrue(activity.alEvents.contains("ERROR " + strMissingUrl));
		assertFalse(activity.alEvents.contains("COMPLETE " + strMissingUrl));
		assertNotEquals(DownloadManager.Status.COMPLETE, manager.getStatus(strMissingUrl));
		assertFalse(new File(strDir, "missing.mp3").exists());
	}

	@Test
	public void completedListShowsSizesOverTwoGigabytes() throws Exception {
		// Both size strings are 3221225472, which is 3 × 1024³ and larger than Integer.MAX_VALUE
		// (2147483647). The row must show 3221225472 / 1048576 = 3072 with two decimals, so the
		// size cannot pass through an int on the way.
		manager.dbHelper.insertUpdateSongDownloadInfo("film.mp4", "http://content.example/film.mp4",
				"3221225472", "3221225472", "1", "1", strDir + "/film.mp4");
		ListView lstvwDownloads = new ListView(activity);
		ListAdapter adapter = new DownloadCompleteListAdapter(activity, manager.dbHelper.getAllDownloadsToShowInList());
		// Builds the first row straight from the adapter, with a ListView as parent, without
		// putting the list on screen.
		View row = adapter.getView(0, null, lstvwDownloads);
		assertEquals("3072.00 MB", ((TextView) row.findViewById(R.id.xtxtFileSize)).getText().toString());
	}
}
