package com.brabelor.musiclib.v2;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
	final BaseAct this$0;

	BannerAdListener(BaseAct this$0) {
		this.this$0 = this$0;
	}

	public void onAdClosed() {
		super.onAdClosed();
	}

	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// A failed load hides the ad view so it leaves no empty space.
		this$0.mAdView.setVisibility(8);
	}

	public void onAdLoaded() {
		super.onAdLoaded();
		this$0.mAdView.setVisibility(0);
	}

	public void onAdOpened() {
		super.onAdOpened();
	}
}
