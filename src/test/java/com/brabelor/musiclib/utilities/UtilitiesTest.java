/*
 * Tests the dialogs from Utilities on a resumed activity: a progress dialog shown and hidden by a
 * pair of calls, and a finishing dialog whose neutral button finishes the activity.
 * `ShadowDialog.getLatestDialog` picks up the dialog each call showed.
 */
package com.brabelor.musiclib.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	Utilities utilities = new Utilities(activity);

	@Test
	public void progressDialogShowsUntilHidden() {
		utilities.showProgressDialog(activity);
		ProgressDialog pgdialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(pgdialog.isShowing());
		// `hideProgressDialog` takes no argument, so this Utilities instance must keep the dialog
		// that `showProgressDialog` opened.
		utilities.hideProgressDialog();
		assertFalse(pgdialog.isShowing());
	}

	@Test
	public void finishingDialogsOkFinishesTheActivity() {
		utilities.showFinishingDialog(AppConstants.DataNotAvailable, activity);
		AlertDialog alertDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(AppConstants.DataNotAvailable, shadowOf(alertDialog).getMessage().toString());
		alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// The dialog's button click is handled through a message to the main looper, so it runs
		// here before `isFinishing` is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
