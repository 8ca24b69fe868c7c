/*
 * Closes the alert dialog when its OK button is pressed, dismissing it and then cancelling it; the
 * stored activity is never read.
 */
package com.brabelor.musiclib;

import android.content.DialogInterface;

class AlertOkClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    AlertOkClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
