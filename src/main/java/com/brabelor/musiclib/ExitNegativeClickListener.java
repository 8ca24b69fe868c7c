/*
 * Dismisses the dialog when its negative button is pressed and does nothing else; the stored
 * activity is never read.
 */
package com.brabelor.musiclib;

import android.content.DialogInterface;

class ExitNegativeClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitNegativeClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
