package com.brabelor.musiclib;

import android.content.DialogInterface;

/**
 * Cancel listener that does nothing; cancelling just closes the dialog.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity this$0;

    ProgressCancelListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
