/*
 * Each test launches its own home through launch() and sets up the storage figures or the server
 * speed it needs before acting. It then checks what the download manager holds, the last toast, or
 * what the player plays and when.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ContentServer;

/**
 * The rules the player's jobs rest on: the download limit, free space, and the wait before a song
 * streams at the lowest quality.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest extends JobsBase {

	BaseAct home;

	/**
	 * Scrolls to index and settles first, so a row beyond the screen is laid out before
	 * findViewByPosition is asked for it.
	 */
	View row(int index) {
		RecyclerView rclvwSongs = (RecyclerView) home.findViewById(R.id.xrclvwSongs);
		rclvwSongs.scrollToPosition(index);
		driver.settle();
		return rclvwSongs.getLayoutManager().findViewByPosition(index);
	}

	@Test
	public void downloadsNeedFreeSpaceAndStopAtTheLimit() throws Exception {
		home = (BaseAct) launch(6, 1);
		// 1000 available blocks out of 100000 is too little, so the tap starts no download; 50000
		// available blocks is enough.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 1000);
		row(0).findViewById(R.id.ximgvwSongDownload).performClick();
		driver.settle();
		assertTrue(home.downloadManager.getDownloadList().isEmpty());

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// At one second per kilobyte, no download finishes during the loop. Six taps fill the five
		// places, the sixth is refused with a toast, and the second song's link under low/ is
		// still INCOMPLETE.
		ContentServer.iMillisPerKb = 1000;
		for (int i = 0; i < 6; i++) {
			row(i).findViewById(R.id.ximgvwSongDownload).performClick();
			driver.settle();
		}
		assertEquals(5, home.downloadManager.getDownloadList().size());
		assertEquals("We cannot add more than 5 files for downloading.", ShadowToast.getTextOfLatestToast());
		assertEquals(DownloadManager.Status.INCOMPLETE,
				home.downloadManager.getStatus("http://content.example/bhaktigeet/audio/low/track02.mp3"));
	}

	@Test
	public void lowestQualityStreamsAfterTheWait() throws Exception {
		home = (BaseAct) launch(2, 0);
		row(0).performClick();
		driver.settle();
		// The wait message shows first. After 10 s the song is still silent, and by 15 s it plays
		// from its low/ link, so the wait ends between the two.
		assertTrue(driver.screen(), driver.screen().contains("Almost there..."));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		driver.settle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		driver.settle();
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("http://content.example/bhaktigeet/audio/low/track01.mp3", BaseAct.mediaPlayer.getStrDataSoure());
		assertEquals("Song 1", ((TextView) home.findViewById(R.id.xtxtvwBaseTitle)).getText().toString());
	}
}
