/*
 * Wraps one private SharedPreferences file to read and write five values: a last date, a song play
 * count, a shortcut flag, a first-login flag and a device type. Each setter opens a fresh editor,
 * stores one key and commits before returning. The getters fall back to defaults when a key is
 * absent.
 */
package com.brabelor.musiclib.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferenceManager {

	/**
	 * The file name is the class's simple name, so renaming this class changes the file, and
	 * values saved under the old name are no longer found.
	 */
	private static final String SHARED = AppPreferenceManager.class.getSimpleName();
	
	/**
	 * The literal "true" is only the key name for the shortcut flag, not a stored value.
	 */
	private static final String appShortCutCreated = "true";
	private static final String IS_LOGIN_FIRST_TIME = "isFirstTime";
	private static final String userType = "user";
	private static final String strlastdate = "lastdate";
	private static final String iSongCounter = "iCount";
	private static final String iuserType = "type";

	/**
	 * Each setter reassigns editor, so it only ever holds the most recent edit session.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharedPref;

	public AppPreferenceManager(Context context) {
		sharedPref = context.getSharedPreferences(SHARED, Context.MODE_PRIVATE);
	}

	public String getLastDate() {
		return sharedPref.getString(strlastdate, "");
	}

	public int getSongPlayCount() {
		// With no stored count, the first read yields 1, not 0.
		return sharedPref.getInt(iSongCounter, 1);
	}
	
	public boolean getappShortCutCreated() {
		return sharedPref.getBoolean(appShortCutCreated, false);
	}

	public boolean isloginFirsttime() {
		return sharedPref.getBoolean(IS_LOGIN_FIRST_TIME, false);
	}

	public void setDeviceType(String device) {
		try {
			editor = sharedPref.edit();
			editor.putString(userType, device);
			// commit() writes synchronously on the calling thread; any exception is printed and
			// swallowed, so the caller gets no signal of a failed save.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setFirstLoginStatus(boolean isFirsttime) {
		try {
			editor = sharedPref.edit();
			editor.putBoolean(IS_LOGIN_FIRST_TIME, isFirsttime);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setLastDate(String lastDate) {
		try {
			editor = sharedPref.edit();
			editor.putString(strlastdate, lastDate);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSongPlayCount(int iCounter) {
		try {
			editor = sharedPref.edit();
			editor.putInt(iSongCounter, iCounter);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike the other setters, this one has no try/catch, so an exception from the editor reaches
	 * the caller.
	 */
	public void setappShortCutCreated(boolean IsShortcutCreated) {
		editor = sharedPref.edit();
		editor.putBoolean(appShortCutCreated, IsShortcutCreated);
		editor.commit();
	}
}
