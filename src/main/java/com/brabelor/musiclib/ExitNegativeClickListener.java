package com.brabelor.musiclib;

import android.content.DialogInterface;

/**
 * Dialog button that only closes the dialog.
 */
class ExitNegativeClickListener implements DialogInterface.OnClickListener {
    final BaseActivity this$0;

    ExitNegativeClickListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
