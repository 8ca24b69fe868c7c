/*
 * Manages audio playlists in the platform media store through a ContentResolver: create, list,
 * add, remove, clear and delete. Nearly every operation takes a playlist name, resolves it to a
 * row id with getPlaylistID, then builds the members URI for that id on the external volume.
 * addSong calls isSongExistInPlaylist before inserting, and deletePlaylist calls clearPlaylist
 * before removing the playlist row. Playlist contents come back as AudioCls objects sorted by play
 * order.
 */
package com.brabelor.musiclib.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.util.Log;

import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.PlaylistCls;

import java.util.ArrayList;

public class PlaylistRetriever {

	private String TAG = "PlaylistRetriever";
	private ContentResolver contentResolver;
	ContentProvider mContentProvider;

	public PlaylistRetriever(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Inserts a playlist row holding only the name and reports whether the provider returned a URI
	 * for it; nothing here checks whether the name already exists.
	 */
	public boolean addPlaylist(String playlistName) {
		Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Playlist insertion
		ContentValues playlistContentValues = new ContentValues();
		playlistContentValues.put(Audio.Playlists.NAME, playlistName);
		Uri newPlaylistUri = contentResolver.insert(playlistUri,
				playlistContentValues);
		if (newPlaylistUri == null) {
			return false;
		} else {
			return true;
		}
	}

	public boolean addSong(AudioCls audioCls, String playlistName) {
		// A song already in the playlist counts as success, so calling this twice with the same
		// song leaves a single member row.
		if (isSongExistInPlaylist(playlistName, audioCls)) {
			return true;
		}
		long playlistID = getPlaylistID(playlistName);
		// Counts the current members in one query; for a playlist holding 3 songs, the cursor's
		// only row holds 3.
		String[] cols = new String[] { "count(*)" };

		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				playlistID);
		Cursor cursor = contentResolver.query(uri, cols, null, null, null);
		cursor.moveToFirst();
		final int iMemberCount = cursor.getInt(0);
		cursor.close();
		ContentValues values = new ContentValues();
		int songId = audioCls.getiId();
		// Play order is the current member count, so songs keep the order they were added in
		values.put(Audio.Playlists.Members.PLAY_ORDER, Integer.valueOf(iMemberCount));
		values.put(Audio.Playlists.Members.AUDIO_ID, songId);
		Uri newSongUri = contentResolver.insert(uri, values);
		if (newSongUri != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes every member row whose playlist id matches the looked-up id, while the playlist row
	 * itself stays. Returns true only if at least one row was deleted, so clearing an already
	 * empty playlist returns false.
	 */
	public boolean clearPlaylist(String playlistName) {
		long playlistID = getPlaylistID(playlistName);
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				playlistID);
		String where = Audio.Playlists.Members.PLAYLIST_ID + " = ?";
		String[] whereVal = { String.valueOf(playlistID) };

		// Delete all songs from playlist
		int rowsDeleted = contentResolver.delete(uri, where, whereVal);
		if (rowsDeleted > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean deletePlaylist(String playlistName) {
		// Members are removed first and the result is ignored, so an empty playlist can still be
		// deleted; clearPlaylist looks the id up by name, so it must run while the playlist row
		// still exists.
		clearPlaylist(playlistName);
		Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		// Matches by name, so every playlist with this exact name is removed in one call.
		String where = Audio.Playlists.NAME + " = ?";
		String[] whereVal = { playlistName };

		// Delete the playlist itself
		int rowsDeleted = contentResolver.delete(uri, where, whereVal);
		if (rowsDeleted > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the member rows for this audio id in this playlist; returns false when the song was
	 * not a member.
	 */
	public boolean deleteSong(AudioCls audioCls, String playlistName) {
		long playlistID = getPlaylistID(playlistName);
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				playlistID);
		String where = Audio.Playlists.Members.PLAYLIST_ID + " = ? AND "
				+ Audio.Playlists.Members.AUDIO_ID + " = ?";
		String[] whereVal = { String.valueOf(playlistID),
				String.valueOf(audioCls.getiId()) };

		// Delete this song from playlist
		int rowsDeleted = contentResolver.delete(uri, where, whereVal);
		if (rowsDeleted > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Returns only the names of all playlists; the result is an empty list, not null, when the
	 * query fails or finds no rows.
	 */
	public ArrayList<String> getAllPlaylists() {
		ArrayList<String> arrPlaylistName = new ArrayList<String>();

		PlaylistCls playlistCls;
		Uri playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;

		Log.i(TAG, TAG + "Querying media...");
		Log.i(TAG, TAG + "URI: " + playlistUri.toString());

		String[] playlistProjection = { MediaStore.Audio.Playlists._ID,
				MediaStore.Audio.Playlists.NAME };

		// Perform a query on the MediaStore.
		Cursor cursor = contentResolver.query(playlistUri, playlistProjection,
				null, null, null);
		// Log the results of the query.
		Log.i(TAG,
				TAG
						+ "Query finished. "
						+ ((cursor == null) ? "Returned NULL."
								: "Returned a cursor."));
		if (cursor == null) {
			// Query failed...
			Log.e(TAG, TAG + "Failed to retrieve music: cursor is null :-(");
		} else if (!cursor.moveToFirst()) {
			// No playlists found.
			Log.e(TAG, TAG + "Failed to move cursor to first row "
					+ "(no query results).");
		} else {
			Log.i(TAG, TAG + "Listing...");
			int idColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists._ID);
			int nameColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.NAME);
			// Names are collected in the provider's row order, since the query passes no sort
			// order.
			do {
				// Extract the media information
				playlistCls = new PlaylistCls();
				playlistCls.setiPlaylistID(cursor.getLong(idColumn));
				playlistCls.setStrPlaylistName(cursor.getString(nameColumn));

				// Collect the playlist name
				arrPlaylistName.add(cursor.getString(nameColumn));

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return arrPlaylistName;
	}

	/**
	 * Returns null, not an empty list, when the cursor is null or the playlist has no members,
	 * because the list is created only once a first row exists.
	 */
	public ArrayList<AudioCls> getAllSongs(String playlistName) {
		ArrayList<AudioCls> arrSongCls = null;
		long playlistID = getPlaylistID(playlistName);
		String[] cols = new String[] {
				Audio.Playlists.Members.ARTIST,
				Audio.Playlists.Members.TITLE,
				Audio.Playlists.Members.DATA,
				Audio.Playlists.Members.ALBUM,
				Audio.Playlists.Members.DURATION,
				Audio.Playlists.Members.AUDIO_ID,
				Audio.Playlists.Members.PLAYLIST_ID,
				MediaStore.Audio.Media.COMPOSER,

		};
		AudioCls audioCls;
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				playlistID);
		// Sorting by play order returns songs in the order addSong numbered them.
		Cursor cursor = contentResolver.query(uri, cols, null, null,
				Audio.Playlists.Members.PLAY_ORDER);
		if (cursor != null && cursor.moveToFirst()) {
			// Retrieve indexes for various properties
			int artistIndex = cursor
					.getColumnIndex(Audio.Playlists.Members.ARTIST);
			int titleIndex = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE);
			int dataIndex = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA);
			int albumIndex = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM);
			int durationIndex = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION);
			int audioIdIndex = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID);
			int playlistIdIndex = cursor
					.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAYLIST_ID);

			int composerIndex = cursor
					.getColumnIndex(MediaStore.Audio.Media.COMPOSER);

			arrSongCls = new ArrayList<AudioCls>();
			do {
				audioCls = new AudioCls();
				// The audio id comes back as a long and is narrowed to int to match AudioCls.
				audioCls.setiId((int) cursor.getLong(audioIdIndex));
				audioCls.setStrAlbum(cursor.getString(albumIndex));
				audioCls.setStrArtist(cursor.getString(artistIndex));
				// The file path from DATA fills all four link fields; each setter turns spaces
				// into %20, so a path like /music/a b.mp3 is stored as /music/a%20b.mp3.
				audioCls.setStrSLink(cursor.getString(dataIndex));
				audioCls.setStrSLinkHigh(cursor.getString(dataIndex));
				audioCls.setStrSLinkMid(cursor.getString(dataIndex));
				audioCls.setStrSLinkLow(cursor.getString(dataIndex));
				audioCls.setStrTitle(cursor.getString(titleIndex));
				// Duration is kept as text, so a value of 215000 becomes the string "215000".
				audioCls.setStrDura(cursor.getLong(durationIndex) + "");
				audioCls.setStrTlink("");
				audioCls.setStrComposer(cursor.getString(composerIndex));

				arrSongCls.add(audioCls);

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return arrSongCls;
	}

	/**
	 * Looks up a playlist id by exact name and returns the id from the first row, closing the
	 * cursor on both paths.
	 */
	public long getPlaylistID(String playlistName) {
		String[] cols = new String[] { MediaStore.Audio.Playlists._ID };
		Uri uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		Cursor cursor = contentResolver.query(uri, cols,
				MediaStore.Audio.Playlists.NAME + " = ?",
				new String[] { String.valueOf(playlistName) }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int idColumn = cursor
					.getColumnIndex(MediaStore.Audio.Playlists._ID);

			long playlistID = cursor.getLong(idColumn);
			cursor.close();
			return playlistID;
		} else {
			if (cursor != null)
				cursor.close();
			// -1 means no playlist had this name or the query returned no cursor.
			return -1;
		}
	}

	/**
	 * Tells whether a member row exists for this playlist name and audio id; only the presence of
	 * a first row matters, not the columns fetched.
	 */
	public boolean isSongExistInPlaylist(String playlistName,
			AudioCls audioCls) {

		long playlistID = getPlaylistID(playlistName);
		Boolean isExist = false;
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external",
				playlistID);
		String[] cols = new String[] { Audio.Playlists.Members.ARTIST,
				Audio.Playlists.Members.TITLE, Audio.Playlists.Members.DATA,
				Audio.Playlists.Members.ALBUM,
				Audio.Playlists.Members.DURATION,
				Audio.Playlists.Members.AUDIO_ID,
				Audio.Playlists.Members.PLAYLIST_ID,
				MediaStore.Audio.Media.COMPOSER, };

		String where = Audio.Playlists.Members.PLAYLIST_ID + " = ? AND "
				+ Audio.Playlists.Members.AUDIO_ID + " = ?";
		String[] whereVal = { String.valueOf(playlistID),
				String.valueOf(audioCls.getiId()) };
		Cursor cursor = contentResolver.query(uri, cols, where, whereVal,
				Audio.Playlists.Members.PLAY_ORDER);
		if (cursor != null && cursor.moveToFirst()) {
			isExist = true;
		} else {
			isExist = false;
		}
		if (cursor != null)
			cursor.close();

		return isExist;
	}
}
