/*
 * Shows the activity's banner view once an ad loads and sets it to GONE when loading fails, so no
 * empty space is left; the other callbacks keep the default behaviour.
 */
package com.brabelor.musiclib.v2;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
	final BaseAct activity;

	BannerAdListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onAdClosed() {
		super.onAdClosed();
	}

	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		activity.mAdView.setVisibility(View.GONE);
	}

	public void onAdLoaded() {
		super.onAdLoaded();
		activity.mAdView.setVisibility(View.VISIBLE);
	}

	public void onAdOpened() {
		super.onAdOpened();
	}
}
