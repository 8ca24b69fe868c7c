/*
 * Hides the more-apps list once its hide animation ends, so it stays visible while animating out.
 */
package com.brabelor.musiclib.v2;

import android.view.View;
import android.view.animation.Animation;

class MoreAppsHideAnimationListener implements Animation.AnimationListener {
	final BaseAct activity;

	MoreAppsHideAnimationListener(final BaseAct baseAct) {
		super();
		this.activity = baseAct;
	}

	public void onAnimationEnd(Animation animation) {
		// GONE also frees its layout space.
		activity.rclvwMoreApps.setVisibility(View.GONE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
