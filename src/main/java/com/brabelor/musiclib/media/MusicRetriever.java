package com.brabelor.musiclib.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;

/**
 * Reads the audio tracks on external storage from the MediaStore, for the on-device music player.
 */
public class MusicRetriever {

	private String TAG = "MusicRetriever";
	private ContentResolver contentResolver;

	public MusicRetriever(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Returns every audio track of the MediaStore as an AudioCls, with the file path as its link.
	 * The list is empty, never null, when there are no tracks or the query fails, and every title
	 * is set (the file's display name stands in for a missing one), since callers sort by title.
	 */
	public ArrayList<AudioCls> getAllAudio() {
		// The list is created before the query so that every exit returns it, never null.
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] cols = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.COMPOSER,
				MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.DATA };

		// No selection and no sort order are given, so every row comes back in the provider's own
		// order.
		Cursor cursor = contentResolver.query(uri, cols, null, null, null);
		if (cursor == null) {
			MyLog.e(TAG, "getAllAudio: query returned no cursor");
			return alAudio;
		}
		// moveToFirst returns false when there are no tracks, which leaves the list empty.
		if (cursor.moveToFirst()) {
			// Column indexes are looked up once, outside the loop, since cols fixes the column
			// set.
			int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
			int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int displayNameIndex = cursor
					.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
			int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
			int composerIndex = cursor
					.getColumnIndex(MediaStore.Audio.Media.COMPOSER);
			int durationIndex = cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION);
			int dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			do {
				AudioCls objAudioCls = new AudioCls();
				// The id is what the playlist store keys members by
				objAudioCls.setiId((int) cursor.getLong(idIndex));
				// The display name is read only when TITLE is null. A non-null title is kept as it
				// is.
				String strTitle = cursor.getString(titleIndex);
				if (strTitle == null) {
					strTitle = cursor.getString(displayNameIndex);
				}
				objAudioCls.setStrTitle(strTitle);
				objAudioCls.setStrArtist(cursor.getString(artistIndex));
				objAudioCls.setStrAlbum(cursor.getString(albumIndex));
				objAudioCls.setStrComposer(cursor.getString(composerIndex));
				// Duration is kept as text in milliseconds, as PlaylistRetriever keeps it
				objAudioCls.setStrDura(cursor.getLong(durationIndex) + "");
				// DATA is the file path, and it becomes the song link.
				objAudioCls.setStrSLink(cursor.getString(dataIndex));
				alAudio.add(objAudioCls);
			} while (cursor.moveToNext());
		}
		// The cursor is closed after reading on both the empty and the filled path.
		cursor.close();
		MyLog.d(TAG, "getAllAudio: " + alAudio.size() + " tracks");
		return alAudio;
	}
}
