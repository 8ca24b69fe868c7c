package com.brabelor.musiclib.v2;

import android.view.View;

/**
 * Toggles the visibility of the more apps list of the base activity
 */
class MoreAppsClickListener implements View.OnClickListener {
    final BaseAct activity;

    MoreAppsClickListener(BaseAct activity) {
        this.activity = activity;
    }

    /**
     * The toggle reads the flag, not the list's visibility, so the flag and the visibility are
     * always changed together here.
     */
    public void onClick(View view) {
        // The flag is static, so the open or closed state of the list is shared across every
        // instance of the activity.
        if (BaseAct.bMoreAppsClicked) {
            activity.rclvwMoreApps.setVisibility(View.GONE);
            BaseAct.bMoreAppsClicked = false;
        } else {
            activity.rclvwMoreApps.setVisibility(View.VISIBLE);
            BaseAct.bMoreAppsClicked = true;
        }

    }
}
