/*
 * Checks `DownloadHelper.CopyXmlFileFromServer` against a local ContentServer started before each
 * test and stopped after it. The copy runs on a worker thread. The test joins that thread, then
 * drains the main looper so any toast the helper posted would be visible. A file the server lacks
 * must give false and no toast.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

	ContentServer server;

	@Before
	public void setUp() throws Exception {
		server = ContentServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void fileTheServerLacksIsNotCopiedAndTheCardIsNotBlamed() throws Exception {
		final DownloadHelper downloadHelper = new DownloadHelper(RuntimeEnvironment.getApplication());
		// One-element array because the anonymous Runnable can only capture effectively final
		// locals; it stays null if `run` never completes.
		final Boolean[] bDone = { null };
		Thread thread = new Thread(new Runnable() {
			public void run() {
				bDone[0] = downloadHelper.CopyXmlFileFromServer("http://content.example/bhaktigeet/missing.xml");
			}
		});
		thread.start();
		thread.join();
		// Runs anything the worker posted to the main thread, so a toast would be recorded before
		// the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Boolean.FALSE, bDone[0]);
		assertNull(ShadowToast.getLatestToast());
	}
}
