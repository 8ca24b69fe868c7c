package com.brabelor.musiclib.v2;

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
		// A failed load hides the ad view so it leaves no empty space.
		activity.mAdView.setVisibility(8);
	}

	public void onAdLoaded() {
		super.onAdLoaded();
		activity.mAdView.setVisibility(0);
	}

	public void onAdOpened() {
		super.onAdOpened();
	}
}
