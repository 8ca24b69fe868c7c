/*
 * Stores notifications in one SQLite table of their own database and reads them back.
 * insertNotification adds a row on each call and does not check for duplicates.
 * getAllNotifications returns every row as NotificationCls objects, and getNotificationsCount
 * counts the rows. RowID is assigned by SQLite, and NotificationID defaults to 0 when a row is
 * written without one.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.NotificationCls;

import java.util.ArrayList;

public class DatabaseHelper_Notification extends SQLiteOpenHelper {

	public final String TAG = DatabaseHelper_Notification.class.getSimpleName();

	final String _TableName = "Notifications";
	final String _RowID = "RowID";
	final String _NotificationID = "NotificationID";
	final String _NotificationText = "NotificationText";

	private static final String DATABASE_NAME = "Notifications";

	static final int DATABASE_VERSION = 1;

	public DatabaseHelper_Notification(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Errors during the read are printed and swallowed. The caller gets the rows collected before
	 * the failure, or an empty list. The cursor and the database are closed in the finally block
	 * either way.
	 */
	public ArrayList<NotificationCls> getAllNotifications() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<NotificationCls> arrlstNotifications = new ArrayList<NotificationCls>();
		try {
			try {
				db = this.getReadableDatabase();

				cursor = db.rawQuery("SELECT * FROM Notifications", null);
				// The count check keeps moveToFirst and the do-while from running on an empty
				// table, where there would be no row to read.
				if (cursor.getCount() > 0) {

					cursor.moveToFirst();
					do {
						NotificationCls objNotificationCls = new NotificationCls();

						objNotificationCls.setStrNotificationText(cursor.getString(cursor.getColumnIndex(_NotificationText)));
						objNotificationCls.setiNotificationID(cursor.getInt(cursor.getColumnIndex(_NotificationID)));

						arrlstNotifications.add(objNotificationCls);

					} while (cursor.moveToNext());
				}
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (cursor != null) cursor.close();
			if (db != null) db.close();
		}
		return arrlstNotifications;
	}

	/**
	 * Counts by fetching every row and taking the cursor size, rather than running a COUNT query.
	 */
	public int getNotificationsCount() {
		String countQuery = "SELECT  * FROM " + _TableName;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns true only when SQLite gives back a row ID; insert reports a failed write as -1
	 * instead of throwing.
	 */
	public boolean insertNotification(String strNotificationText,int iNotificationID) {
		long insert = -1;
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(_NotificationID, iNotificationID);
			contentValues.put(_NotificationText, strNotificationText);
			insert = db.insert(_TableName, null, contentValues);
			db.close();
		} catch (SQLException s) {
			s.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) db.close();
		}
		return insert != -1;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String CREATE_TABLE_Notifications="CREATE TABLE " + _TableName + "(" 
    	+ _RowID + " INTEGER PRIMARY KEY,"
    	+ _NotificationID + " INTEGER NOT NULL  DEFAULT (0),"
    	+ _NotificationText + " TEXT" + ")";
		
		db.execSQL(CREATE_TABLE_Notifications);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// A version change discards every stored notification and recreates the table empty.
		db.execSQL("DROP TABLE IF EXISTS " + _TableName);
		onCreate(db);

	}

}
