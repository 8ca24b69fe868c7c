/*
 * Handles a choice in the streaming-quality dialog: the clicked index, which, goes to the
 * activity's setStreamingQuality, then the dialog is closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.solmevex.marathibhaktigeet.SplashAct;

public class QualityDialogClickListener implements DialogInterface.OnClickListener{
    final SplashAct activity;

    public QualityDialogClickListener(SplashAct activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setStreamingQuality(which);
        dialog.dismiss();
        dialog.cancel();
    }
}
