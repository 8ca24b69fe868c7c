/*
 * Writes XML files into an app folder on external storage, Android/data/<package name>/, computed
 * once in the constructor. Files come from a bundled asset, from a URL this helper opens itself,
 * or from a stream the caller already holds, and all three are written through copyFile. Each
 * stored file is named after the last path segment with its extension removed. isFileExists
 * applies the same rule, so a file written by either download method can be found again from the
 * same link.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadHelper {
	final String TAG = DownloadHelper.class.getSimpleName();
	String strDefaultFolder = "";
	Context context;

	public DownloadHelper(Context context) {
		super();
		this.context = context;

		// The path ends in "/" so a file name can be appended to it directly.
		strDefaultFolder = Environment.getExternalStorageDirectory() + "/"
				+ "Android/data" + "/"
				+ context.getApplicationContext().getPackageName() + "/";

	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
	 * closes them.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Copies the bundled header.xml into the default folder, replacing any older copy, and returns
	 * true only when the whole copy finished. A FileNotFoundException is reported with a toast;
	 * any other error is only logged.
	 */
	private boolean copyXmlFromAssets() {

		boolean done = false;

		AssetManager assetManager = context.getAssets();
		InputStream in = null;
		OutputStream out = null;

		try {

			in = assetManager.open("header.xml");
			File dirParent = new File(strDefaultFolder);
			if (!dirParent.exists()) {

				dirParent.mkdirs();
			}

			File xmlFile = new File(dirParent + "/" + "header.xml");

			if (xmlFile.exists()) {
				xmlFile.delete();

			}
			out = new FileOutputStream(xmlFile);

			copyFile(in, out);
			in.close();
			out.flush();
			out.close();

			done = true;
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
			Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} catch (Exception e) {
			Log.e(TAG, "Failed to copy asset file: " + "header.xml", e);
			e.printStackTrace();
		}
		return done;
	}

	/**
	 * This method is used to download and write the xml file in phone memories.
	 * 
	 * @param strPath
	 */
	public boolean CopyXmlFileFromServer(String strPath) {
		boolean done = false;

		// Example: a path ending in "lists/songs.xml" is saved as "songs". A path with no dot
		// after its last slash makes substring throw, and because this runs outside the try, the
		// exception reaches the caller.
		String fileName = strPath.substring(strPath.lastIndexOf("/") + 1, strPath.lastIndexOf("."));

		MyLog.w(TAG, "writing file "+strPath + ":" + fileName);

		InputStream in = null;
		try {
			URL url = new URL(strPath);
			URLConnection conn = url.openConnection();
			// This sets a process-wide system property, not a setting of this one connection.
			System.setProperty("http.keepAlive", "false");
			conn.connect();

			in = conn.getInputStream();

			File dirParent = new File(strDefaultFolder);
			if (!dirParent.exists()) {

				dirParent.mkdirs();

			}

			File xmlFile = new File(dirParent + "/" + fileName);
			MyLog.d("DOWNOAD HELPER","to "+xmlFile.getPath());
			if (xmlFile.exists()) {
				xmlFile.delete();

			}
			OutputStream out = new FileOutputStream(xmlFile);

			copyFile(in, out);
			in.close();
			out.flush();
			out.close();

			done = true;
		} catch (FileNotFoundException exception) {
			exception.printStackTrace();
			// A not-found answer of the server lands here too, before the input stream is open;
			// only a file that cannot be created means the card is unavailable. The download runs
			// on a background thread, so the toast is shown from the main one.
			if (in != null)
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return done;
	}

	/**
	 * Uses the same file naming and target folder as the other overload, but reads from a stream
	 * the caller opened. That stream is closed here after a successful copy, and FileOutputStream
	 * overwrites any existing file.
	 */
	public boolean CopyXmlFileFromServer(String strPath, InputStream is) {
		boolean done = false;

		String fileName = strPath.substring(strPath.lastIndexOf("/") + 1, strPath.lastIndexOf("."));

		MyLog.w("writing file", strPath + ":" + fileName);

		try {

			File dirParent = new File(strDefaultFolder);
			if (!dirParent.exists()) {

				dirParent.mkdirs();

			}

			File xmlFile = new File(dirParent+"/" + fileName);
			MyLog.d("DOWNOAD HELPER","to "+xmlFile.getPath());
			if (xmlFile.exists()) {
			}
			OutputStream out = new FileOutputStream(xmlFile);

			copyFile(is, out);
			is.close();
			out.flush();
			out.close();

			done = true;
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return done;
	}

	/**
	 * This method is used to get the file name without extension .
	 * 
	 * @param strCompleteName
	 * @return
	 */
	public String getFileNameWithoutExtension(String strCompleteName) {
		// Example: "a/b/track.mp3" gives "track", the text between the last slash and the last
		// dot.
		return strCompleteName.substring(
				strCompleteName.lastIndexOf("/") + 1,
				strCompleteName.lastIndexOf("."));
	}

	public String getStrDefaultFolder() {
		return strDefaultFolder;
	}

	/**
	 * Creates the default folder if it is absent. A link with no dot after its last slash makes
	 * substring throw; the exception is caught and the method returns false.
	 */
	public boolean isFileExists(String strLink) {

		try {

			String fileName = strLink.substring(strLink.lastIndexOf("/") + 1,
					strLink.lastIndexOf("."));
			
			File dirParent = new File(strDefaultFolder);
			if (!dirParent.exists()) {

				dirParent.mkdirs();

			}
			if ((new File(dirParent+"/"+fileName)).exists()) {

				return true;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return false;
	}


}
