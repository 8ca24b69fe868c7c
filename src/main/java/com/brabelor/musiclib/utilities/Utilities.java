package com.brabelor.musiclib.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;

/**
 * <B>Utilities</B> is the helper class in <B>ANDROID</B> applications for
 * <ul>
 * <li>if sd card is available then its creating directory</li>
 * <li>checking internet connectivity is available or not</li>
 * <li>and returns alert dialog as builder</li>
 * <li>building progress dialog as progress bar and hides</li>
 * </ul>
 */

/**
 * The Class Utilities.
 */
public class Utilities {

	/** The alert dialog. */
	AlertDialog alertDialog = null;

	/** The m context. */
	Context mContext;

	/** The pgdialog. */
	ProgressDialog pgdialog;

	/**
	 * Instantiates a new utilities.
	 * 
	 * @param context
	 *            the context
	 */
	public Utilities(Context context) {
		// The dialogs are built here from the constructor's context. If that context is not an
		// Activity, showing them will fail.
		mContext = context;
		pgdialog = new ProgressDialog(mContext);
		alertDialog = new AlertDialog.Builder(mContext).create();
	}

	/**
	 * Hide progress dialog.
	 */
	public void hideProgressDialog() {
		try {
			if (pgdialog.isShowing()) {
				pgdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks if is free space available on sd card.
	 * 
	 * @return true, if is free space available on sd card
	 */
	public boolean isFreeSpaceAvailableOnSDCard() {
		boolean isAvailable = false;
		try {
			StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
			// Multiplies block size by the available block count, giving the free space. The long
			// cast avoids int overflow. For example, 4096 × 2,000,000 is about 8.2e9, which is over
			// the int range.
			long availSpace = ((long) stat.getBlockSize()) * stat.getAvailableBlocks();
			// Bytes to MiB: 8,192,000,000 / 1,048,576 gives 7812.
			long AvailEmptySpace = availSpace / (1024 * 1024);

			// Reports true when the figure is at least 5 MiB. Any exception yields false.
			if (AvailEmptySpace >= 5) {
				isAvailable = true;
			}
		} catch (Exception e) {
			isAvailable = false;
		}
		return isAvailable;
	}

	/**
	 * Checks if is online.
	 * 
	 * @return true, if is online
	 */
	public boolean isOnline() {
		boolean isOnline = false;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Needs a non-null active network that is both available and connected.
			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				isOnline = true;
			} else {
				isOnline = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOnline = false;
		}

		return isOnline;
	}

	/**
	 * Checks if is online.
	 * 
	 * @return true, if is online
	 */
	public boolean isOnline(Context context) {
		boolean isOnline = false;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
					&& conMgr.getActiveNetworkInfo().isConnected()) {
				isOnline = true;
			} else {
				isOnline = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isOnline = false;
		}

		return isOnline;
	}

	/**
	 * Checks if is sD card available.
	 * 
	 * @return true, if is sD card available
	 */
	public boolean isSDCardAvailable() {
		boolean exists = false;
		try {
			File file = new File(Environment.getExternalStorageDirectory()
					.toString()
					+ "/Android");
			// Checks for the card by creating the Android folder on external storage, so calling
			// it has a side effect on disk.
			file.mkdirs();
			exists = file.exists();
		} catch (Exception e) {
			e.printStackTrace();
			exists = false;
		}
		return exists;
	}

	/**
	 * Show alert dialog.
	 * 
	 * @param strMessage
	 *            the str message
	 * @return the alert dialog
	 */
	public AlertDialog showAlertDialog(String strMessage, Context context) {
		try {
			hideProgressDialog();
			// The dialog is reused, not rebuilt. The null branch below only runs if the field was
			// cleared, so the context argument is usually ignored.
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog.cancel();
			}

			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(context).create();
			}

			alertDialog.setMessage(strMessage);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			// Calling setButton again replaces the previous neutral button.
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}
	/**
	 * Show alert dialog.
	 * 
	 * @param strMessage
	 *            the str message
	 * @return the alert dialog
	 */
	public AlertDialog showDialog(String strMessage, Context context) {
		try {
			hideProgressDialog();
			if (alertDialog != null) {
				alertDialog.dismiss();
				alertDialog.cancel();
			}

			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(context).create();
			}

			alertDialog.setMessage(strMessage);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);
			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}

	/**
	 * Show finishing dialog.
	 * 
	 * @param strMessage
	 *            the str message
	 * @param activity
	 *            the activity
	 * @return the alert dialog
	 */
	public AlertDialog showFinishingDialog(String strMessage,
			final Activity activity) {
		try {
			hideProgressDialog();
			// Unlike the other show methods, this one does not dismiss an open dialog first. OK
			// finishes the activity.
			if (alertDialog == null) {
				alertDialog = new AlertDialog.Builder(mContext).create();
			}

			alertDialog.setMessage(strMessage);
			alertDialog.setTitle(AppConstants.DialogTitle);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(true);

			alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialog.cancel();
							activity.finish();
						}
					});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alertDialog;
	}

	/**
	 * Show network errot toast.
	 * 
	 * @param context
	 *            the context
	 */
	public void showNetworkErrotToast(Context context) {
		try {
			// Uses the stored mContext, not the context argument.
			Toast toast = Toast.makeText(mContext,
					AppConstants.NetworkNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show progress dialog.
	 * 
	 * @param context
	 *            the context
	 */
	public void showProgressDialog(Context context) {
		try {
			// A dialog still showing is dismissed, and a new one is shown on the given context.
			if (pgdialog != null && pgdialog.isShowing()) {
				pgdialog.dismiss();
			}

			pgdialog = ProgressDialog.show(context, "", "Please wait...", true);
			pgdialog.setCancelable(false);
			pgdialog.setCanceledOnTouchOutside(false);
			// Swaps the stored context that later toasts and isOnline() use.
			mContext = context;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show toast.
	 * 
	 * @param context
	 *            the context
	 * @param msg
	 *            the msg
	 */
	public void showToast(Context context, String msg) {
		try {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Show toast.
	 * 
	 * @param msg
	 *            the msg
	 */
	public void showToast(String msg) {
		try {
			Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
