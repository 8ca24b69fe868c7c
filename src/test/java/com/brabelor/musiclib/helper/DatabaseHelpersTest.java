/*
 * Tests the favourites and playlist database helpers on the Robolectric application context.
 * `song()` builds an AudioCls whose stream and thumbnail links come from the given name. The
 * favourites test looks a song up by its stream link after adding it twice. The playlist test
 * deletes and adds playlists, then checks that each keeps only its own songs.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelpersTest {

	Application app = RuntimeEnvironment.getApplication();

	AudioCls song(String strName) {
		AudioCls audio = new AudioCls();
		// Every song gets id 1, so the songs differ only by title and links.
		audio.setiId(1);
		audio.setStrTitle(strName);
		audio.setStrSLink("http://content.example/bhaktigeet/audio/" + strName + ".mp3");
		audio.setStrTlink("http://content.example/bhaktigeet/thumb/" + strName + ".png");
		return audio;
	}

	@Test
	public void favouriteKeepsItsThumbnailWhenAddedAndStoredAgain() {
		DatabaseHelper_Favourites databaseHelper = new DatabaseHelper_Favourites(app);
		AudioCls audio = song("track01");
		databaseHelper.addSong(audio);
		assertEquals("http://content.example/bhaktigeet/thumb/track01.png", databaseHelper.getSong(audio.getStrSLink()).getStrTlink());
		audio.setStrTlink("http://content.example/bhaktigeet/thumb/track01b.png");
		// Adding the same stream link again with a new thumbnail must leave `getSong` returning
		// the newer thumbnail.
		databaseHelper.addSong(audio);
		assertEquals("http://content.example/bhaktigeet/thumb/track01b.png", databaseHelper.getSong(audio.getStrSLink()).getStrTlink());
	}

	@Test
	public void playlistMadeAfterADeleteKeepsItsOwnSongs() {
		DatabaseHelper_Playlist databaseHelper = new DatabaseHelper_Playlist(app);
		databaseHelper.addPlaylist("Morning");
		databaseHelper.addPlaylist("Evening");
		databaseHelper.addPlaylist("Night");
		// Morning is deleted before Festival is created, and Festival then gets a song. Night must
		// still hold just its one song, and still hold it after Festival is deleted.
		databaseHelper.deletePlaylist("Morning");
		databaseHelper.addPlaylist("Festival");
		databaseHelper.addSong(song("track01"), "Night");
		databaseHelper.addSong(song("track02"), "Festival");
		assertEquals(1, databaseHelper.getAllSongs("Night").size());
		databaseHelper.deletePlaylist("Festival");
		assertEquals("track01", databaseHelper.getAllSongs("Night").get(0).getStrTitle());
	}
}
