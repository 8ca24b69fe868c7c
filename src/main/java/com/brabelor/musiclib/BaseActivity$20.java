package com.brabelor.musiclib;

import android.content.DialogInterface;

/**
 * Cancel listener that does nothing; cancelling just closes the dialog.
 */
class BaseActivity$20 implements DialogInterface.OnCancelListener {
    final BaseActivity this$0;

    BaseActivity$20(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
