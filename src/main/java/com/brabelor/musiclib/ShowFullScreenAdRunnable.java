package com.brabelor.musiclib;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * Builds a new interstitial on each run and shows it as soon as it loads.
 */
class ShowFullScreenAdRunnable implements Runnable {
    final BaseActivity this$0;

    ShowFullScreenAdRunnable(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void run() {
        MyLog.e("SplashAct", "started showFullScreenAd");
        this.this$0.interstitial = new InterstitialAd(this.this$0);
        this.this$0.interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
        // Emulators are registered as test devices, so they receive test ads.
        this.this$0.interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        // The listener is set after loadAd; a load that completes before this line would have no
        // listener.
        this.this$0.interstitial.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                MyLog.e("SplashAct", "started onAdFailedToLoad errorCode=" + errorCode);
                // A failed load clears the showing flag so later ads are not blocked.
                BaseActivity.bAdShowingTimer = false;
            }

            public void onAdLoaded() {
                ShowFullScreenAdRunnable.this.this$0.interstitial.show();
                // Counts ads shown from this runnable.
                BaseActivity.iAdsCounter++;
                MyLog.e("SplashAct", "started onAdLoaded " + BaseActivity.iAdsCounter);
            }

            public void onAdOpened() {
                super.onAdOpened();
                MyLog.d("SplashAct", "InterstitialAd onAdOpened");
                // The showing flag stays true from open until close or load failure.
                BaseActivity.bAdShowingTimer = true;
            }

            public void onAdClosed() {
                super.onAdClosed();
                MyLog.e("SplashAct", "started onAdClosed ");
                BaseActivity.bAdShowingTimer = false;
            }
        });
    }
}
