/*
 * Stores download records and a few on/off settings in a local SQLite database. Table DMMaster
 * holds one row per download, looked up by its Url, and DMSettings holds name/value rows selected
 * by their StatusType. Query and update methods open the database through the helper, run one
 * statement and close it when done, so no connection is kept between calls. Exceptions are caught
 * inside each method and logged or ignored, so callers receive a default such as "", null, false
 * or an empty list rather than an error. Urls are stored with every single quote replaced by %27,
 * and lookups must use that same stored form to find a row.
 */
package com.brabelor.dm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.dm.DownloadInfo;

import java.util.ArrayList;

public class DMDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Table names used to build every statement; DMSettings is a two-column name/value table.
	 */
	final String _TableDMMaster = "DMMaster", _TableDMSettings = "DMSettings";
	/**
	 * Column names shared by all queries. onCreate creates the DMMaster columns in this order, and
	 * the SELECT * readers index the cursor by that position: 1 FileName, 2 Url, 3 TotalSize, 4
	 * DownloadedSize, 5 Status, 6 ShowInDownloadList, 7 DateTime, 8 SDCardPath.
	 */
	final String _ID = "id", _FileName = "FileName", _Url = "Url", _TotalSize = "TotalSize",
			_DownloadedSize = "DownloadedSize", _Status = "Status",
			_ShowInDownloadList = "ShowInDownloadList", _DateTime = "DateTime",
			_SDCardPath = "SDCardPath", _StatusType = "StatusType", _AutoStart = "AutoStart",
			_DownloadCellular = "DownloadCellular", _BackGroundDownload = "BackGroundDownload";

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops both tables and all
	 * stored data.
	 */
	static final int DATABASE_VERSION = 1;
	static final String DATABASE_NAME = "DMDatabase.sqlite";

	public void createDatabase() {
	}

	public DMDatabaseHelper(Context context) {
		// Nothing is opened here; the first getReadableDatabase or getWritableDatabase call
		// creates the file and runs onCreate if it does not exist yet.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Reads the Status of the AutoStart settings row, seeded as "true" by insertDefaultData;
	 * returns "" when no row exists or the query throws.
	 */
	public String getAutoStartStatus() {
		String returnStatus = "";
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT " + _Status + " FROM " + _TableDMSettings
							+ " WHERE " + _StatusType + "='AutoStart'",
					null);
			// If several rows share the StatusType, the loop leaves the value of the last row
			// read.
			if (cursor.moveToFirst()) {
				do {
					returnStatus = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return returnStatus;
	}

	/**
	 * Changes every settings row whose StatusType is AutoStart; when no such row exists nothing is
	 * written, since no insert is attempted.
	 */
	public void updateAutoStartStatus(String Status) {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(_Status, Status);

			database.update(_TableDMSettings, contentValues, _StatusType + " = ?",
					new String[] { "AutoStart" });

		} catch (SQLException exception) {
			exception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Same lookup as getAutoStartStatus for the DownloadCellular row, seeded as "true"; here the
	 * cursor and database are closed inside the try block.
	 */
	public String getDownloadCellularStatus() {
		String returnStatus = "";
		try {
			SQLiteDatabase database = this.getReadableDatabase();

			Cursor cursor = database.rawQuery("SELECT " + _Status + " FROM " + _TableDMSettings
							+ " WHERE " + _StatusType + "='DownloadCellular'",
					null);
			if (cursor.moveToFirst()) {
				do {
					returnStatus = cursor.getString(0);
				} while (cursor.moveToNext());
			}

			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
		}
		return returnStatus;
	}

	/**
	 * Overwrites the Status of all DownloadCellular rows; a missing row stays missing.
	 */
	public void UpdateDownloadCellularStatus(String Status) {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(_Status, Status);

			database.update(_TableDMSettings, contentValues, _StatusType + " = ?",
					new String[] { "DownloadCellular" });

		} catch (SQLException exception) {
			exception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	public void DeleteDownloadEntry(String Url) {
		// Encoded like insertUpdateSongDownloadInfo so the stored Url matches, e.g. "a'b" becomes
		// "a%27b"; every row with that Url is deleted.
		String UrlDB = Url.replaceAll("'", "%27");
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();

			database.delete(_TableDMMaster, _Url + " = ?", new String[] { UrlDB });

		} catch (SQLException exception) {
			exception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}


	/**
	 * Reads the BackGroundDownload setting, seeded as "True" with a capital T, so callers
	 * comparing it to "true" need a case-insensitive match.
	 */
	public String getBackgroundDownloadStatus() {
		String returnStatus = "";
		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT " + _Status + " FROM " + _TableDMSettings
							+ " WHERE " + _StatusType + "='BackGroundDownload'",
					null);
			if (cursor.moveToFirst()) {
				do {
					returnStatus = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return returnStatus;
		}
		// Closing runs in its own try so a failure while closing is only logged and the value read
		// is still returned.
		try {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();

		}
		return returnStatus;
	}
	/**
	 * Overwrites the Status of all BackGroundDownload rows; no row is inserted when none exists.
	 */
	public void UpdateBackgroundDownloadStatus(String Status) {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(_Status, Status);
			database.update(_TableDMSettings, contentValues, _StatusType + " = ?",
					new String[] { "BackGroundDownload" });
		} catch (SQLException exception) {
			exception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Seeds the four default settings rows through the handle passed in from onCreate; it must use
	 * that handle, because calling getWritableDatabase while the helper is still creating the
	 * database throws.
	 */
	private boolean insertDefaultData(SQLiteDatabase database) {

		long result = -1;
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(_StatusType, "AutoStart");
			contentValues.put(_Status, "true");
			database.insert(_TableDMSettings, null, contentValues);
			contentValues = new ContentValues();
			contentValues.put(_StatusType, "DownloadCellular");
			contentValues.put(_Status, "true");
			database.insert(_TableDMSettings, null, contentValues);
			contentValues = new ContentValues();
			contentValues.put(_StatusType, "Total");
			contentValues.put(_Status, "0");
			database.insert(_TableDMSettings, null, contentValues);
			contentValues = new ContentValues();
			contentValues.put(_StatusType, "BackGroundDownload");
			contentValues.put(_Status, "True");
			database.insert(_TableDMSettings, null, contentValues);
		} catch (SQLException exception) {
			exception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (-1 != result) {
			return true;
		}
		return false;
	}

	/**
	 * Insert-or-update keyed by the encoded Url: isUrlAvailable decides the branch, then a new row
	 * is inserted or the existing one is overwritten. Neither branch sets DateTime, so new rows
	 * keep it null.
	 */
	public boolean insertUpdateSongDownloadInfo(String FileName, String Url, String TotalSize,
			String DownloadedSize, String Status, String ShowInDownloadedList, String SDCardPath) {
		// Single quotes in URLs are stored encoded as %27
		String UrlDB = Url.replaceAll("'", "%27");
		long result = -1;
		SQLiteDatabase database = null;
		try {
			// isUrlAvailable does not encode its argument, so it receives the already encoded Url;
			// it opens and closes its own connection before this method opens another.
			if (!isUrlAvailable(UrlDB)) {
				database = this.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				contentValues.put(_FileName, FileName);
				contentValues.put(_Url, UrlDB);
				contentValues.put(_TotalSize, TotalSize);
				contentValues.put(_DownloadedSize, DownloadedSize);
				contentValues.put(_Status, Status);
				contentValues.put(_ShowInDownloadList, ShowInDownloadedList);
				contentValues.put(_SDCardPath, SDCardPath);
				database.insert(_TableDMMaster, null, contentValues);
				database.close();
			} else {
				// The update branch leaves Url unchanged, since it is the match key.
				database = this.getWritableDatabase();
				ContentValues contentValues = new ContentValues();
				contentValues.put(_FileName, FileName);

				contentValues.put(_TotalSize, TotalSize);
				contentValues.put(_DownloadedSize, DownloadedSize);
				contentValues.put(_Status, Status);
				contentValues.put(_ShowInDownloadList, ShowInDownloadedList);
				contentValues.put(_SDCardPath, SDCardPath);
				// update returns the number of rows changed, which becomes result.
				result = database.update(_TableDMMaster, contentValues, _Url + " = ?",
						new String[] { UrlDB });

			}
		} catch (SQLException exception) {
			exception.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		if (-1 != result) {
			return true;
		}
		return false;
	}

	/**
	 * UpdateColName is placed into the SQL as a column name, so it must be one of the DMMaster
	 * columns; Url is not encoded here, so callers must pass the stored form.
	 */
	public void updateDownloadingStatus(String UpdateColName, String Status, String Url) {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues contentValues = new ContentValues();
			contentValues.put(UpdateColName, Status);
			database.update(_TableDMMaster, contentValues, _Url + " = ?", new String[] { Url });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Returns every stored Url in no guaranteed order, since there is no ORDER BY; an empty array
	 * when the table is empty, and null if the query throws before the array is created.
	 */
	public String[] getAllDownloadingList() {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		String[] returnList = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT " + _Url + " FROM " + _TableDMMaster, null);
			// Sizing the array from getCount keeps index i inside bounds, because the loop visits
			// exactly that many rows.
			returnList = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {
				int i = 0;
				do {
					returnList[i] = cursor.getString(0);
					i++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return returnList;
	}

	/**
	 * Selects downloads with Status 0 that are shown in the list. Status is declared VARCHAR, so
	 * its TEXT affinity is applied to the literal 0 and stored text "0" matches.
	 */
	public String[] getAllUncompleteDownloadingList() {
		Cursor cursor = null;
		SQLiteDatabase database = null;
		String[] returnList = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT " + _Url + " FROM " + _TableDMMaster + " WHERE "
					+ _Status + "=0 AND " + _ShowInDownloadList + "=1", null);
			returnList = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {
				int i = 0;
				do {
					returnList[i] = cursor.getString(0);
					i++;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return returnList;
	}
	
	/**
	 * Always returns a new DownloadInfo; when no row matches, its fields stay as the constructor
	 * left them. Url is compared as given, and only columns 1 to 6 are copied, so DateTime and
	 * SDCardPath are not filled.
	 */
	public DownloadInfo getDownloadInfo(String Url) {
		Cursor cursor = null;
		DownloadInfo downloadInfo = new DownloadInfo();
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			cursor = database
					.rawQuery("SELECT * FROM " + _TableDMMaster + " WHERE " + _Url + "=?",
							new String[] { Url });
			String[] returnList = new String[cursor.getCount()];
			if (cursor.moveToFirst()) {
				do {
					downloadInfo.setFileName(cursor.getString(1));
					downloadInfo.setUrl(cursor.getString(2));
					downloadInfo.setTotalSize(cursor.getString(3));
					downloadInfo.setDownloadedSize(cursor.getString(4));
					downloadInfo.setStatus(cursor.getString(5));
					downloadInfo.setShowInDownloadedList(cursor.getString(6));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return downloadInfo;
	}

	public String getStatus(String Url) {
		String returnStatus = "";
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {

			// A null Url is passed on unchanged and matches no row, so the result stays "".
			if (Url != null) {
				Url = Url.replaceAll("'", "%27");
			}
			database = this.getReadableDatabase();
			String query = "SELECT " + _Status + " FROM " + _TableDMMaster + " WHERE " + _Url + "='"
					+ Url + "'";

			// Uses a bound argument, so the encoded Url is matched exactly without extra quoting.
			cursor = database.query(_TableDMMaster, new String[] { _Status }, _Url + "=?",
					new String[] { Url }, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					returnStatus = cursor.getString(0);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return returnStatus;
		}
		try {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();

		}
		return returnStatus;
	}

	/**
	 * Returns the stored SD card path for the encoded Url, or null when no row matches or the
	 * query throws; Url must not be null because replaceAll is called on it first.
	 */
	public String getSdCardPath(String Url) {
		String UrlDB = Url.replaceAll("'", "%27");
		String returnSDCardPath = null;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT " + _SDCardPath + " FROM " + _TableDMMaster
							+ " WHERE " + _Url + "=?",
					new String[] { UrlDB });
			if (cursor.moveToFirst()) {
				do {
					returnSDCardPath = cursor.getString(0);
				} while (cursor.moveToNext());
			} else {
				returnSDCardPath = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return returnSDCardPath;
		}
		try {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();

		}
		return returnSDCardPath;
	}

	/**
	 * True when at least one DMMaster row has exactly this Url; the caller must pass the encoded
	 * form, and any failure yields false.
	 */
	public boolean isUrlAvailable(String Url) {
		boolean isAvailable = false;
		SQLiteDatabase database = null;
		Cursor cursor = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery(
					"SELECT * FROM " + _TableDMMaster + " WHERE " + _Url + "=?",
					new String[] { Url });
			if (cursor.getCount() > 0) {
				isAvailable = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return isAvailable;
	}

	/**
	 * Completed downloads (Status 1) that are still shown in the list, each copied with all eight
	 * data columns read by position.
	 */
	public ArrayList<DownloadInfo> getAllDownloadsToShowInList() {
		Cursor cursor = null;
		ArrayList<DownloadInfo> returnList = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT * FROM " + _TableDMMaster + " WHERE " + _Status
					+ "=1 AND " + _ShowInDownloadList + "=1", null);
			if (cursor.moveToFirst()) {
				do {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setFileName(cursor.getString(1));
					downloadInfo.setUrl(cursor.getString(2));
					downloadInfo.setTotalSize(cursor.getString(3));
					downloadInfo.setDownloadedSize(cursor.getString(4));
					downloadInfo.setStatus(cursor.getString(5));
					downloadInfo.setShowInDownloadedList(cursor.getString(6));
					downloadInfo.setDownloadDateTime(cursor.getString(7));
					downloadInfo.setSDcardPath(cursor.getString(8));
					returnList.add(downloadInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return returnList;
	}

	/**
	 * Every completed download, whatever its ShowInDownloadList flag; same column mapping as
	 * getAllDownloadsToShowInList.
	 */
	public ArrayList<DownloadInfo> getAllDownloadCompletedList() {
		Cursor cursor = null;
		ArrayList<DownloadInfo> returnList = new ArrayList<DownloadInfo>();
		SQLiteDatabase database = null;
		try {
			database = this.getReadableDatabase();
			cursor = database.rawQuery("SELECT * FROM " + _TableDMMaster + " WHERE " + _Status
					+ "=1", null);
			if (cursor.moveToFirst()) {
				do {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.setFileName(cursor.getString(1));
					downloadInfo.setUrl(cursor.getString(2));
					downloadInfo.setTotalSize(cursor.getString(3));
					downloadInfo.setDownloadedSize(cursor.getString(4));
					downloadInfo.setStatus(cursor.getString(5));
					downloadInfo.setShowInDownloadedList(cursor.getString(6));
					downloadInfo.setDownloadDateTime(cursor.getString(7));
					downloadInfo.setSDcardPath(cursor.getString(8));
					returnList.add(downloadInfo);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (database != null) {
				database.close();
			}
		}
		return returnList;
	}

	/**
	 * Counts the same rows that getAllUncompleteDownloadingList returns, using getCount only;
	 * errors give 0.
	 */
	public int getIncompleteDownloadCount() {
		SQLiteDatabase database = null;
		int insertedRowId = 0;
		try {
			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery("SELECT " + _Url + " FROM " + _TableDMMaster
					+ " WHERE " + _Status + "=0 AND " + _ShowInDownloadList + "=1", null);
			insertedRowId = cursor.getCount();
		} catch (Exception e) {

		} finally {
			if (database != null) {
				database.close();
			}
		}
		return insertedRowId;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Url has no UNIQUE constraint, so one row per Url depends on the isUrlAvailable check in
		// insertUpdateSongDownloadInfo. Sizes and Status default to 0, and ShowInDownloadList
		// defaults to 1, so new rows are listed unless told otherwise.
		String Create_TableDMMaster = "CREATE TABLE " + _TableDMMaster + " (" + _ID
				+ " INTEGER PRIMARY KEY  NOT NULL ," + _FileName + " VARCHAR," + _Url
				+ " VARCHAR," + _TotalSize + " VARCHAR DEFAULT (0) ," + _DownloadedSize
				+ " VARCHAR DEFAULT (0) ," + _Status + " VARCHAR DEFAULT (0) ,"
				+ _ShowInDownloadList + " INTEGER NOT NULL  DEFAULT (1) , " + _DateTime
				+ " VARCHAR, " + _SDCardPath + " VARCHAR)";
		// No key or constraint, so duplicate StatusType rows are possible; the getters then return
		// the last one read.
		String Create_TableDMSettings = "CREATE TABLE " + _TableDMSettings + " (" + _StatusType
				+ " VARCHAR," + _Status + " VARCHAR)";
		db.execSQL(Create_TableDMMaster);
		db.execSQL(Create_TableDMSettings);
		// Seeding runs during creation on the same handle, so the settings rows exist before any
		// getter first opens the database.
		insertDefaultData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only a version increase rebuilds the schema, and doing so discards all downloads and
		// settings before onCreate reseeds the defaults.
		if (oldVersion < newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + _TableDMMaster);
			db.execSQL("DROP TABLE IF EXISTS " + _TableDMSettings);
			onCreate(db);
		}
	}

}
