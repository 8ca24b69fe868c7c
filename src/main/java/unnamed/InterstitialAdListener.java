package unnamed;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.solmevex.marathibhaktigeet.SplashAct;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;

/**
 * Schedules the next ad when this one closes or fails to load, and otherwise shows the loaded ad.
 */
class InterstitialAdListener extends AdListener {
	
	final ShowFullScreenAdTask adTask;
	final InterstitialAd ad;
	InterstitialAdListener(ShowFullScreenAdTask showFullScreenAdTask,
			InterstitialAd interstitialAd) {
		adTask = showFullScreenAdTask;
		ad = interstitialAd;
	}

	@Override
	public void onAdClosed() {
		// Ads are allowed again once this one is gone.
		BaseAct.bShowAds = true;
		SplashAct.scheduleFullScreenAdOf(adTask.activity, AppConstants.iAdsAfterTimeLimit);
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		BaseAct.bShowAds = true;
		super.onAdFailedToLoad(errorCode);
		// Failure schedules the next ad as closing does, so the ads never stop.
		SplashAct.scheduleFullScreenAdOf(adTask.activity, AppConstants.iAdsAfterTimeLimit);
		MyLog.e("SplashAct", "started onAdFailedToLoad errorCode="+errorCode);
	}

	@Override
	public void onAdLoaded() {
		// Shows the ad only while the app is visible. If it is not shown, no close callback
		// arrives, so the next ad is scheduled as on failure.
		if(SplashAct.isAppInForeground(adTask.activity.context))
		{
			ad.show();					
			BaseAct.bShowAds = false;
		} else {
			SplashAct.scheduleFullScreenAdOf(adTask.activity, AppConstants.iAdsAfterTimeLimit);
		}
	}	
}
