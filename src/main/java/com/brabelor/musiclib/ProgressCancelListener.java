/*
 * Does nothing when a dialog is cancelled; the stored activity is never read, so cancelling has no
 * side effect here.
 */
package com.brabelor.musiclib;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    ProgressCancelListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
