/*
 * Reveals the more-apps list only after its show animation finishes; start and repeat events are
 * ignored.
 */
package com.brabelor.musiclib.v2;

import android.view.View;
import android.view.animation.Animation;

class MoreAppsShowAnimationListener implements Animation.AnimationListener {
	final BaseAct activity;

	MoreAppsShowAnimationListener(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onAnimationEnd(Animation animation) {
		// Until then the list keeps its earlier visibility.
		activity.rclvwMoreApps.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
