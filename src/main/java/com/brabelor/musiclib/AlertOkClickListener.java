package com.brabelor.musiclib;

import android.content.DialogInterface;

/**
 * Closes the dialog. cancel after dismiss adds only the cancel callback.
 */
class AlertOkClickListener implements DialogInterface.OnClickListener {
    final BaseActivity this$0;

    AlertOkClickListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        dialog.cancel();
    }
}
