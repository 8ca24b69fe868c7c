package com.brabelor.musiclib.v2;

import android.view.View;

/**
 * Toggles the visibility of the more apps list of the base activity
 */
class MoreAppsClickListener implements View.OnClickListener {
    final BaseAct this$0;

    MoreAppsClickListener(BaseAct act) {
        this.this$0 = act;
    }

    public void onClick(View view) {
        // The flag is static, so the open or closed state of the list is shared across every
        // instance of the activity.
        if (BaseAct.bMoreAppsClicked) {
            this.this$0.rclvwMoreApps.setVisibility(8);
            BaseAct.bMoreAppsClicked = false;
        } else {
            this.this$0.rclvwMoreApps.setVisibility(0);
            BaseAct.bMoreAppsClicked = true;
        }

    }
}
