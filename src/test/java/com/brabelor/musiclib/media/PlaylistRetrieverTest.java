/*
 * Tests PlaylistRetriever against the MediaStoreStandIn provider from PlayerScreensTest,
 * registered under the `media` authority. Three songs are stored in the provider. Songs are then
 * added to a playlist by id only, one of them twice. The test checks the order and titles that
 * come back, the playlist names, and that every cursor the provider returned was closed.
 */
package com.brabelor.musiclib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.brabelor.musiclib.PlayerScreensTest;
import com.brabelor.musiclib.PlayerScreensTest.MediaStoreStandIn;
import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRetrieverTest {

	AudioCls song(int iId) {
		AudioCls audio = new AudioCls();
		// Only the id is set, so any title in the results must come from the provider.
		audio.setiId(iId);
		return audio;
	}

	@Test
	public void songsKeepTheOrderTheyWereAddedInAndNoCursorStaysOpen() {
		// `media` is the MediaStore authority, so the retriever's queries through the content
		// resolver reach this provider.
		MediaStoreStandIn mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		// The title checks below expect these three songs to get ids 1, 2 and 3 in the order they
		// are stored.
		PlayerScreensTest.storeSong("Sample Abhang One", "Music/track01.mp3", null);
		PlayerScreensTest.storeSong("Sample Bhajan Two", "Music/track02.mp3", null);
		PlayerScreensTest.storeSong("Sample Aarti Three", "Music/track03.mp3", null);
		PlaylistRetriever playlistRetriever = new PlaylistRetriever(RuntimeEnvironment.getApplication().getContentResolver());
		playlistRetriever.addPlaylist("Morning");
		playlistRetriever.addSong(song(3), "Morning");
		playlistRetriever.addSong(song(1), "Morning");
		// Song 1 is added a second time; the list must still have only two entries, in first-added
		// order: id 3, then id 1.
		playlistRetriever.addSong(song(1), "Morning");

		ArrayList<AudioCls> alSongs = playlistRetriever.getAllSongs("Morning");
		assertEquals(2, alSongs.size());
		assertEquals("Sample Aarti Three", alSongs.get(0).getStrTitle());
		assertEquals("Sample Abhang One", alSongs.get(1).getStrTitle());
		assertEquals(Arrays.asList("Morning"), playlistRetriever.getAllPlaylists());
		// `alCursors` holds each cursor the provider returned, so one left open fails the test.
		for (Cursor cursor : mediaStore.alCursors) {
			assertTrue(cursor.isClosed());
		}
	}
}
