package com.brabelor.musiclib.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore.Audio;

import com.brabelor.musiclib.template.AudioCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistRetrieverTest {

	/**
	 * The device's media store with one playlist, "Morning" (id 7): it keeps the members added and
	 * every cursor it hands out.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		final List<ContentValues> alMembers = new ArrayList<ContentValues>();
		final List<Cursor> alCursors = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			if (!uri.getPath().endsWith("/members")) {
				cursor.addRow(projection.length == 1 ? new Object[] { 7L } : new Object[] { 7L, "Morning" });
			} else if (projection[0].equals("count(*)")) {
				cursor.addRow(new Object[] { alMembers.size() });
			} else {
				List<ContentValues> alRows = new ArrayList<ContentValues>(alMembers);
				Collections.sort(alRows, new Comparator<ContentValues>() {
					public int compare(ContentValues first, ContentValues second) {
						return first.getAsInteger(Audio.Playlists.Members.PLAY_ORDER) - second.getAsInteger(Audio.Playlists.Members.PLAY_ORDER);
					}
				});
				for (ContentValues member : alRows) {
					String strAudioId = member.getAsString(Audio.Playlists.Members.AUDIO_ID);
					if (selectionArgs == null || selectionArgs[1].equals(strAudioId)) {
						Object[] row = new Object[projection.length];
						row[Arrays.asList(projection).indexOf(Audio.Playlists.Members.AUDIO_ID)] = strAudioId;
						row[Arrays.asList(projection).indexOf(Audio.Playlists.Members.DATA)] = "/sdcard/Music/" + strAudioId + ".mp3";
						cursor.addRow(row);
					}
				}
			}
			alCursors.add(cursor);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			alMembers.add(values);
			return Uri.withAppendedPath(uri, String.valueOf(alMembers.size()));
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	AudioCls song(int iId) {
		AudioCls audio = new AudioCls();
		audio.setiId(iId);
		return audio;
	}

	@Test
	public void songsKeepTheOrderTheyWereAddedInAndNoCursorStaysOpen() {
		MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		PlaylistRetriever playlistRetriever = new PlaylistRetriever(RuntimeEnvironment.getApplication().getContentResolver());
		playlistRetriever.addSong(song(50), "Morning");
		playlistRetriever.addSong(song(7), "Morning");
		playlistRetriever.addSong(song(7), "Morning");

		ArrayList<AudioCls> alSongs = playlistRetriever.getAllSongs("Morning");
		assertEquals(2, alSongs.size());
		assertEquals(50, alSongs.get(0).getiId());
		assertEquals(7, alSongs.get(1).getiId());
		assertEquals(Arrays.asList("Morning"), playlistRetriever.getAllPlaylists());
		for (Cursor cursor : provider.alCursors) {
			assertTrue(cursor.isClosed());
		}
	}
}
