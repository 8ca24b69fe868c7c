/*
 * Keeps playlists in two tables of one SQLite database. PlaylistNames maps each name to a numeric
 * PlaylistID, and PlaylistDetails holds one row per song, tagged with that PlaylistID. The public
 * methods take a playlist name and resolve it through getPlaylistID, so callers never handle IDs;
 * an unknown name resolves to -1. addPlaylist and addSong look for an existing row first and
 * update it instead of inserting. This keeps one row per name, and one row per song link within a
 * playlist, and songs are matched by their link, not by SongID.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * This class is used to keep all the transactions with Local Database
 * 
 **/

public class DatabaseHelper_Playlist extends SQLiteOpenHelper {

	public final String TAG = DatabaseHelper_Playlist.class.getSimpleName();

	final String _TABLE_PLAYLIST_NAMES = "PlaylistNames";
	final String _TABLE_PLAYLIST_DETAILS = "PlaylistDetails";

	final String _RowID = "RowID";
	final String _PlaylistID = "PlaylistID";
	final String _PlaylistName = "PlaylistName";

	final String _SongID = "SongID";
	final String _SongTitle = "SongTitle";
	final String _SongAlbum = "SongAlbum";
	final String _SongArtist = "SongArtist";
	final String _SongComposer = "SongComposer";
	final String _SongLink = "SongLink";
	/**
	 * This string is the column name stored on disk, so changing it loses access to the column in
	 * tables created earlier unless the tables are rebuilt.
	 */
	final String _SongThumbLink = "SongThumbLnik";
	final String _SongDuration = "SongDuration";

	// Database Name
	static final String DATABASE_NAME = "Playlist";

	// Database Version
	static final int DATABASE_VERSION = 1;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public DatabaseHelper_Playlist(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	/**
	 * This method is used to create the database tables at first time
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// RowID is the SQLite row key. PlaylistID is a separate value chosen in addPlaylist, and
		// it is the column the two tables share.
		String CREATE_TABLE_PLAYLIST_NAMES = "CREATE TABLE "
				+ _TABLE_PLAYLIST_NAMES + "(" + _RowID
				+ " INTEGER PRIMARY KEY," + _PlaylistID + " INTEGER,"
				+ _PlaylistName + " VARCHAR" + ")";

		// Song rows copy every song field instead of referring to another table, so a playlist can
		// be read back from this table alone; SongDuration is kept as text.
		String CREATE_TABLE_PLAYLIST_DETAILS = "CREATE TABLE "
				+ _TABLE_PLAYLIST_DETAILS + "(" + _RowID + " INTEGER PRIMARY KEY,"
				+ _PlaylistID + " INTEGER," + _SongID + " INTEGER,"
				+ _SongTitle + " VARCHAR," + _SongAlbum + " VARCHAR,"
				+ _SongArtist + " VARCHAR," + _SongComposer + " VARCHAR,"
				+ _SongLink + " VARCHAR," + _SongThumbLink + " VARCHAR,"
				+ _SongDuration + " VARCHAR" + ")";

		db.execSQL(CREATE_TABLE_PLAYLIST_NAMES);
		db.execSQL(CREATE_TABLE_PLAYLIST_DETAILS);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Raising DATABASE_VERSION drops both tables, losing every playlist and song row, before
		// they are recreated empty.
		db.execSQL("DROP TABLE IF EXISTS " + _TABLE_PLAYLIST_NAMES);
		db.execSQL("DROP TABLE IF EXISTS " + _TABLE_PLAYLIST_DETAILS);

		onCreate(db);

	}

	/**
	 * Writes the name onto the PlaylistNames row with the given ID and returns true when at least
	 * one row matched. The database is closed on both branches.
	 */
	private boolean updatePlaylist(String strPlaylistName, int iPlaylistID) {
		SQLiteDatabase database = this.getWritableDatabase();
		boolean isUpdated = false;

		ContentValues values = new ContentValues();
		values.put(_PlaylistName, strPlaylistName);

		int update = database.update(_TABLE_PLAYLIST_NAMES, values, _PlaylistID + " = ?",
				new String[] { String.valueOf(iPlaylistID) });
		if (update > 0) {
			isUpdated = true;
			database.close();
		} else {
			isUpdated = false;
			database.close();
		}
		return isUpdated;
	}

	/**
	 * This method is used to add new playlist
	 * 
	 * @param strPlaylistName
	 * @return
	 */
	public boolean addPlaylist(String strPlaylistName) {
		long insert = -1;
		boolean isAdded = false;
		// Example: with no playlist named "Rock", getPlaylistID returns -1 and a new row is
		// inserted. A second call with "Rock" finds its ID and goes through updatePlaylist
		// instead, so the name is never stored twice.
		int iPlaylistID = getPlaylistID(strPlaylistName);
		if (iPlaylistID != -1) {
			isAdded = updatePlaylist(strPlaylistName, iPlaylistID);
		} else {

			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues contentValues = new ContentValues();

			// The new PlaylistID is one above the highest one stored, so a playlist deleted before
			// others never frees an ID that a remaining playlist still holds. The first one gets 0.
			long lPlaylistID = DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + _PlaylistID
					+ "), -1) + 1 FROM " + _TABLE_PLAYLIST_NAMES, null);
			contentValues.put(_PlaylistID, lPlaylistID); // PlaylistID
			contentValues.put(_PlaylistName, strPlaylistName); // PlaylistName

			insert = db.insert(_TABLE_PLAYLIST_NAMES, null, contentValues);
			db.close();

			if (insert != -1)
				isAdded = true;

		}
		return isAdded;
	}

	/**
	 * This method is used to add song in playlist
	 * 
	 * @param objAudioCls
	 * @param strPlaylistName
	 * @return
	 */
	public boolean addSong(AudioCls objAudioCls, String strPlaylistName) {
		boolean isAdded = false;
		long lInsert = -1;

		// An unknown playlist name gives -1 here, and the song is then looked up and stored under
		// PlaylistID -1.
		int iPlaylistID = getPlaylistID(strPlaylistName);

		/**
		 * This method is used to get single song details if it is already exist in
		 * playlist
		 */
		AudioCls objAudio = getSong(objAudioCls.getStrSLink(), iPlaylistID);
		// The link decides whether a song is already present. A song with the same link in this
		// playlist is overwritten field by field through updateSong, so through this method a link
		// appears at most once per playlist.
		if (objAudio != null) {
			isAdded = updateSong(objAudioCls, strPlaylistName);
		} else {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues contentValues = new ContentValues();
			contentValues.put(_PlaylistID, iPlaylistID); // PlaylistID
			contentValues.put(_SongID, objAudioCls.getiId());
			contentValues.put(_SongTitle, objAudioCls.getStrTitle());
			contentValues.put(_SongAlbum, objAudioCls.getStrAlbum());
			contentValues.put(_SongArtist, objAudioCls.getStrArtist());
			contentValues.put(_SongComposer, objAudioCls.getStrComposer());
			contentValues.put(_SongLink, objAudioCls.getStrSLink());
			// A song without a thumbnail stores "", since setStrTlink throws on a null read back.
			contentValues.put(_SongThumbLink, objAudioCls.getStrTlink() == null ? "" : objAudioCls.getStrTlink());
			contentValues.put(_SongDuration, objAudioCls.getStrDura());

			lInsert = db.insert(_TABLE_PLAYLIST_DETAILS, null, contentValues);
			db.close();
			if (lInsert != -1)
				isAdded = true;
		}
		return isAdded;
	}

	/**
	 * Rows are matched by link and playlist ID, and every field, including the link, is rewritten.
	 * A song whose link is not yet in the playlist matches no row and gives false.
	 */
	public boolean updateSong(AudioCls objAudioCls, String strPlaylistName) {
		SQLiteDatabase database = this.getWritableDatabase();
		boolean isUpdated = false;
		int iPlaylistID = getPlaylistID(strPlaylistName);

		ContentValues contentValues = new ContentValues();
		contentValues.put(_SongID, objAudioCls.getiId());
		contentValues.put(_SongTitle, objAudioCls.getStrTitle());
		contentValues.put(_SongAlbum, objAudioCls.getStrAlbum());
		contentValues.put(_SongArtist, objAudioCls.getStrArtist());
		contentValues.put(_SongComposer, objAudioCls.getStrComposer());
		contentValues.put(_SongLink, objAudioCls.getStrSLink());
		contentValues.put(_SongThumbLink, objAudioCls.getStrTlink() == null ? "" : objAudioCls.getStrTlink());
		contentValues.put(_SongDuration, objAudioCls.getStrDura());

		int update = database.update(_TABLE_PLAYLIST_DETAILS, contentValues, _SongLink
				+ " = ? AND " + _PlaylistID + " = ?", new String[] {
				String.valueOf(objAudioCls.getStrSLink()),
				String.valueOf(iPlaylistID) });
		if (update > 0) {
			isUpdated = true;
			database.close();
		} else {
			isUpdated = false;
			database.close();
		}
		return isUpdated;

	}

	/**
	 * Removes every song row of the playlist but keeps its name row. Returns false for a playlist
	 * that is already empty or unknown.
	 */
	public boolean clearPlaylist(String strPlaylistName) {
		int iPlaylistID = getPlaylistID(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		int delete = db.delete(_TABLE_PLAYLIST_DETAILS, _PlaylistID + " = ?",
				new String[] { String.valueOf(iPlaylistID) });
		db.close();

		return delete > 0;

	}

	public boolean deletePlaylist(String strPlaylistName) {
		int delete = 0;
		// The ID is read before clearPlaylist runs, and the songs are removed before the name row,
		// so no song rows are left under a deleted ID. The result reports only whether the name
		// row was deleted.
		int iPlaylistID = getPlaylistID(strPlaylistName);
		clearPlaylist(strPlaylistName);
		SQLiteDatabase db = this.getWritableDatabase();
		delete = db.delete(_TABLE_PLAYLIST_NAMES, _PlaylistID + " = ?",
				new String[] { String.valueOf(iPlaylistID) });
		db.close();

		return delete > 0;

	}

	/**
	 * This method is used to get all the playlists
	 * 
	 * @return
	 */
	public ArrayList<String> getAllPlaylists() {
		ArrayList<String> listPlaylist = new ArrayList<String>();

		// Without ORDER BY, SQLite gives no guaranteed order for the names.
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_NAMES;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				listPlaylist.add(cursor.getString(cursor
						.getColumnIndex(_PlaylistName)));

			} while (cursor.moveToNext());
		}
		cursor.close();

		return listPlaylist;
	}

	/**
	 * This method is used to get all songs of single playlist
	 * 
	 * @param strPlaylistName
	 * @return
	 */
	public ArrayList<AudioCls> getAllSongs(String strPlaylistName) {
		ArrayList<AudioCls> listAudioCls = new ArrayList<AudioCls>();

		// The ID is an int, so concatenating it into the SQL needs no binding. An unknown name
		// yields -1, which normally gives an empty list.
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_DETAILS
				+ " WHERE " + _PlaylistID + "="
				+ getPlaylistID(strPlaylistName);

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				AudioCls objAudioCls = new AudioCls();

				// SongID is read as an int here, while getSong parses it from text. Both rebuild
				// the same fields that addSong stores.
				objAudioCls.setiId(cursor.getInt(cursor
						.getColumnIndex(_SongID)));
				objAudioCls.setStrTitle(cursor.getString(cursor
						.getColumnIndex(_SongTitle)));
				objAudioCls.setStrAlbum(cursor.getString(cursor
						.getColumnIndex(_SongAlbum)));
				objAudioCls.setStrArtist(cursor.getString(cursor
						.getColumnIndex(_SongArtist)));
				objAudioCls.setStrComposer(cursor.getString(cursor
						.getColumnIndex(_SongComposer)));
				objAudioCls.setStrSLink(cursor.getString(cursor
						.getColumnIndex(_SongLink)));
				objAudioCls.setStrTlink(cursor.getString(cursor
						.getColumnIndex(_SongThumbLink)));
				objAudioCls.setStrDura(cursor.getString(cursor
						.getColumnIndex(_SongDuration)));

				listAudioCls.add(objAudioCls);

			} while (cursor.moveToNext());
		}
		cursor.close();

		return listAudioCls;
	}

	/**
	 * Deletes by playlist ID and link, so the other fields of objAudioCls play no part. Returns
	 * true when at least one row was removed.
	 */
	public boolean deleteSong(AudioCls objAudioCls, String strPlaylistName) {
		int delete = 0;
		int iPlaylistID = getPlaylistID(strPlaylistName);

		SQLiteDatabase db = this.getWritableDatabase();
		delete = db.delete(_TABLE_PLAYLIST_DETAILS, _PlaylistID
				+ " = ? AND " + _SongLink + " = ? ", new String[] {
				String.valueOf(iPlaylistID),
				String.valueOf(objAudioCls.getStrSLink()) });
		db.close();

		return delete > 0;

	}

	 /**
	 * This method is used to get playlist ID according to playlist name
	 * if playlist does not exist then it return -1

	 * @param strPlaylistName
	 * @return
	 */
	public int getPlaylistID(String strPlaylistName) {
		// The name is bound as a parameter, so quotes in a playlist name need no escaping.
		String selectQuery = "SELECT * FROM " + _TABLE_PLAYLIST_NAMES
				+ " WHERE " + _PlaylistName + "=?";
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(strPlaylistName) });

		// Only the first matching row is read. addPlaylist keeps names unique, so normally there
		// is just one.
		if (cursor.moveToFirst()) {
			int iPlaylistID = cursor
					.getInt(cursor.getColumnIndex(_PlaylistID));
			cursor.close();
			return iPlaylistID;

		}
		cursor.close();
		return -1;
	}

	  /**
    * This method is used to get single song details
    * 
    * @param strSongLink
    * @param iPlaylistID
    * @return
    */
   public AudioCls getSong(String strSongLink, int iPlaylistID) {
       AudioCls objAudioCls = null;
       SQLiteDatabase db = this.getReadableDatabase();
       // Selects by link and playlist ID; RowID is not among the columns returned.
       Cursor cursor = db.query(_TABLE_PLAYLIST_DETAILS, new String[] {
               _PlaylistID, 
             _SongID, 
             _SongTitle, 
             _SongAlbum, 
             _SongArtist, 
             _SongComposer, 
             _SongLink, 
             _SongThumbLink, 
             _SongDuration }, _SongLink + "=? AND " + _PlaylistID + " = ?",
               new String[] { String.valueOf(strSongLink), String.valueOf(iPlaylistID) }, null, null, null, null);
       
       if (cursor != null) {
           // Returns null when no row matches, and addSong uses that to choose between insert and
           // update. Only the first matching row is used.
           if (cursor.moveToFirst() && cursor.getCount() > 0) {
               objAudioCls = new AudioCls();
               // SongID is fetched as text and parsed into an int.
               objAudioCls.setiId(Integer.parseInt(cursor.getString(cursor
                       .getColumnIndex(_SongID))));
               
               objAudioCls.setStrTitle(cursor.getString(cursor
                       .getColumnIndex(_SongTitle)));
               
               objAudioCls.setStrAlbum(cursor.getString(cursor
                       .getColumnIndex(_SongAlbum)));
               
               objAudioCls.setStrArtist(cursor.getString(cursor
                       .getColumnIndex(_SongArtist)));
               
               objAudioCls.setStrComposer(cursor.getString(cursor
                       .getColumnIndex(_SongComposer)));
               
               objAudioCls.setStrSLink(cursor.getString(cursor
                       .getColumnIndex(_SongLink)));
               
               objAudioCls.setStrTlink(cursor.getString(cursor
                       .getColumnIndex(_SongThumbLink)));
               
               objAudioCls.setStrDura(cursor.getString(cursor
                       .getColumnIndex(_SongDuration)));
               
             
           }
           cursor.close();
       }
       return objAudioCls;

   }

}
