/*
 * Keeps the user's favourite songs in a single SQLite table, converting each AudioCls to and from
 * a row. Each row is keyed in practice by the song link rather than by the auto-assigned RowID.
 * addSong first looks up the link with getSong and then either updates the matching row or inserts
 * a new one. That lookup is what keeps one row per link, because the schema does not enforce it.
 * Most methods open the database, do one query and close it again.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

public class DatabaseHelper_Favourites extends SQLiteOpenHelper {
	final String TAG="DatabaseHelper_Favourites";
	/**
	 * Changing the version triggers onUpgrade, which discards all stored favourites.
	 */
	static final String DATABASE_NAME = "Favourites";	 
	static final int DATABASE_VERSION = 1;
 
	final String _TableName = "Favourites";
	final String _RowID="RowID";
	final String _SongID = "SongID";
	final String _SongTitle = "SongTitle";
	final String _SongAlbum = "SongAlbum";
	final String _SongArtist = "SongArtist";
	final String _SongComposer = "SongComposer";
	final String _SongLink = "SongLink";
	final String _SongThumbLink="SongThumbLnik";
	final String _SongDuration="SongDuration";
 
	public DatabaseHelper_Favourites(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
 
	@Override
	public void onCreate(SQLiteDatabase db) {
 
		// RowID is an INTEGER PRIMARY KEY, so SQLite assigns it as the rowid starting at 1.
		// SongLink carries no unique constraint.
		String CREATE_TABLE = "CREATE TABLE " + _TableName + "("
				+ _RowID + " INTEGER PRIMARY KEY," + _SongID + " INTEGER,"
				+ _SongTitle + " VARCHAR," + _SongAlbum + " VARCHAR,"
				+ _SongArtist + " VARCHAR,"+_SongComposer + " VARCHAR,"+ _SongLink + " VARCHAR,"+_SongThumbLink + " VARCHAR,"+_SongDuration + " VARCHAR" +")";
		db.execSQL(CREATE_TABLE);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table rather than migrating it, so every saved favourite is lost on a version
		// change.
		db.execSQL("DROP TABLE IF EXISTS " + _TableName);
		onCreate(db);
	}
 
	/**
	 * Works as an insert-or-update keyed on the song link and returns whether a row was written. A
	 * null link returns false without touching the database.
	 */
	public boolean addSong(AudioCls obj_AudioCls) {
		boolean isAdded=false;		
		String strSLink=obj_AudioCls.getStrSLink();
		if(strSLink!=null && strSLink!="")
		{			
			// An existing link is updated in place instead of inserted again. This keeps one row
			// per link for as long as rows are added only through this method.
			if(getSong(strSLink)!=null)
			{
				isAdded=updateSong(obj_AudioCls);	//udpate song				
			}
			else
			{
				SQLiteDatabase db = this.getWritableDatabase();			
				ContentValues values = new ContentValues();
				values.put(_SongID, obj_AudioCls.getiId());
				values.put(_SongTitle, obj_AudioCls.getStrTitle());
				values.put(_SongAlbum, obj_AudioCls.getStrAlbum());
				values.put(_SongArtist, obj_AudioCls.getStrArtist());
				values.put(_SongComposer, obj_AudioCls.getStrComposer());
				values.put(_SongLink, obj_AudioCls.getStrSLink());
				// A song without a thumbnail stores "", since setStrTlink throws on a null read back.
				values.put(_SongThumbLink, obj_AudioCls.getStrTlink() == null ? "" : obj_AudioCls.getStrTlink());
				values.put(_SongDuration, obj_AudioCls.getStrDura());
		 
				// insert returns the new row id, or -1 on failure. Because ids start at 1, a value
				// above zero means the row was stored.
				long lResult=db.insert(_TableName, null, values);		 
				db.close();
				if(lResult>0)
				{
					isAdded=true;
				}
				else
				{
					isAdded=false;
				}
			}				
		}
		else
		{
			isAdded=false;
		}
		
		return isAdded;
	}
 
	/**
	 * Returns the first row whose link matches, or null when nothing matches. The projection order
	 * fixes the cursor indexes: 0 is SongID and 7 is SongDuration.
	 */
	public AudioCls getSong(String strSongLink) {
		AudioCls obj_AudioCls=null;
		if(strSongLink!=null && strSongLink!="")
		{		
			SQLiteDatabase db = this.getReadableDatabase();
			 
			Cursor cursor = db.query(_TableName, new String[] { _SongID,_SongTitle, _SongAlbum, _SongArtist,_SongComposer ,_SongLink,_SongThumbLink,_SongDuration}, 
					_SongLink + "=?",new String[] { String.valueOf(strSongLink) }, null, null, null, null);
			
			if (cursor != null)
			{
				if(cursor.moveToFirst() && cursor.getCount()>0)
				{
					obj_AudioCls = new AudioCls();
					
					// SongID comes back as text and is parsed back to an int.
					obj_AudioCls.setiId(Integer.parseInt(cursor.getString(0)));
					obj_AudioCls.setStrTitle(cursor.getString(1));
					obj_AudioCls.setStrAlbum(cursor.getString(2));
					obj_AudioCls.setStrArtist(cursor.getString(3));
					obj_AudioCls.setStrComposer(cursor.getString(4));
					obj_AudioCls.setStrSLink(cursor.getString(5));
					obj_AudioCls.setStrTlink(cursor.getString(6));
					obj_AudioCls.setStrDura(cursor.getString(7));
					cursor.close();				
					return obj_AudioCls;
				}
				else
				{
					cursor.close();
				}
			}
			db.close();			
		}
		return obj_AudioCls;
	}
	/**
	 * SELECT * includes RowID at index 0, so every field sits one index later than in getSong:
	 * index 1 is SongID and 8 is SongDuration. An empty table yields an empty list.
	 */
	public ArrayList<AudioCls> getAllSongs() {
		ArrayList<AudioCls> arrObj_AudioCls=new ArrayList<AudioCls>();
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM " + _TableName;

		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				AudioCls obj_AudioCls = new AudioCls();
				obj_AudioCls.setiId(Integer.parseInt(cursor.getString(1)));
				obj_AudioCls.setStrTitle(cursor.getString(2));
				obj_AudioCls.setStrAlbum(cursor.getString(3));
				obj_AudioCls.setStrArtist(cursor.getString(4));
				obj_AudioCls.setStrComposer(cursor.getString(5));
				obj_AudioCls.setStrSLink(cursor.getString(6));
				obj_AudioCls.setStrTlink(cursor.getString(7));
				obj_AudioCls.setStrDura(cursor.getString(8));
				// Adding song to list
				arrObj_AudioCls.add(obj_AudioCls);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return arrObj_AudioCls;
	}
	/**
	 * Counts favourites by fetching every row and reading the cursor size.
	 */
	public int getSongsCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		String countQuery = "SELECT  * FROM " + _TableName;
		Cursor cursor = db.rawQuery(countQuery, null);
		int iCount = cursor.getCount();
		cursor.close();

		// return count
		return iCount;
	}
	 
	/**
	 * Matches rows by link, so the link itself cannot be changed through this method. It returns
	 * true when at least one row changed; if several rows share the link, all of them are
	 * overwritten.
	 */
	public boolean updateSong(AudioCls obj_AudioCls) {
		boolean isUpdated=true;
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();		
		values.put(_SongID, obj_AudioCls.getiId());
		values.put(_SongTitle, obj_AudioCls.getStrTitle());
		values.put(_SongAlbum, obj_AudioCls.getStrAlbum());
		values.put(_SongArtist, obj_AudioCls.getStrArtist());
		values.put(_SongComposer, obj_AudioCls.getStrComposer());
		values.put(_SongLink, obj_AudioCls.getStrSLink());
		// Uses the same "" substitution for a missing thumbnail as addSong.
		values.put(_SongThumbLink, obj_AudioCls.getStrTlink() == null ? "" : obj_AudioCls.getStrTlink());
		values.put(_SongDuration, obj_AudioCls.getStrDura());		
		 
		// updating row
		int iResult=db.update(_TableName, values, _SongLink + " = ?",
				new String[] { String.valueOf(obj_AudioCls.getStrSLink()) });
		db.close();
		
		if(iResult>0)
		{
			isUpdated=true;
		}
		else
		{
			isUpdated=false;
		}	 
		return isUpdated;
	}
	 
	/**
	 * Returns false when the table was already empty, since no row was deleted.
	 */
	public boolean deleteAllSongs() {
		  SQLiteDatabase db = this.getWritableDatabase();
		  // delete all songs
		  int iResult=db.delete(_TableName, null, null);
		  db.close();
		  
		  if (iResult>0){	   
		   return true;
		  }
		  else{	  
		   return false;
		  }
	}
	 
	/**
	 * Removes every row carrying this song's link. It returns false when no favourite had that
	 * link.
	 */
	public boolean deleteSong(AudioCls obj_AudioCls) {
		  SQLiteDatabase db = this.getWritableDatabase();
		  // delete a song
		  int iResult=db.delete(_TableName, _SongLink + " = ?",new String[] { String.valueOf(obj_AudioCls.getStrSLink()) });
		  db.close();
		  
		  if (iResult>0){	   
		   return true;
		  }
		  else{	  
		   return false;
		  }
	}
}
