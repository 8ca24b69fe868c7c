package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.solmevex.marathibhaktigeet.SplashAct;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;

/**
 * Moves on from the splash screen when the ad closes or fails, and otherwise shows the loaded ad.
 */
class InterstitialAdListener extends AdListener {
	
	final ShowFullScreenAdTask outer;
	final InterstitialAd ad;
	InterstitialAdListener(ShowFullScreenAdTask showFullScreenAdTask,
			InterstitialAd interstitialAd) {
		outer = showFullScreenAdTask;
		ad = interstitialAd;
	}

	@Override
	public void onAdClosed() {
		// Ads are allowed again once this one is gone.
		BaseAct.bShowAds = true;
		SplashAct.showHomeAfterDelayOf(outer.activity, AppConstants.iAdsAfterTimeLimit);
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		BaseAct.bShowAds = true;
		super.onAdFailedToLoad(errorCode);
		// Failure takes the same delayed route home as closing, so the splash never stalls.
		SplashAct.showHomeAfterDelayOf(outer.activity, AppConstants.iAdsAfterTimeLimit);
		MyLog.e("SplashAct", "started onAdFailedToLoad errorCode="+errorCode);
	}

	@Override
	public void onAdLoaded() {
		// Shows the ad only while the app is visible. If it is not shown, no close callback
		// arrives, so the next ad is scheduled as on failure.
		if(SplashAct.isAppInForeground(outer.activity.context))
		{
			ad.show();					
			BaseAct.bShowAds = false;
		} else {
			SplashAct.showHomeAfterDelayOf(outer.activity, AppConstants.iAdsAfterTimeLimit);
		}
	}	
}
