/*
 * Creates a new interstitial ad on the activity, requests one and shows it as soon as it loads,
 * counting each shown ad in iAdsCounter. bAdShowingTimer is set true when an ad opens and cleared
 * when it closes or fails to load.
 */
package com.brabelor.musiclib;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class ShowFullScreenAdRunnable implements Runnable {
    final BaseActivity activity;

    ShowFullScreenAdRunnable(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void run() {
        MyLog.e("SplashAct", "started showFullScreenAd");
        // Each run replaces the activity's interstitial field, so the show call in onAdLoaded acts
        // on whatever ad the field holds when loading finishes.
        activity.interstitial = new InterstitialAd(activity);
        activity.interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
        activity.interstitial.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
        activity.interstitial.setAdListener(new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                MyLog.e("SplashAct", "started onAdFailedToLoad errorCode=" + errorCode);
                BaseActivity.bAdShowingTimer = false;
            }

            public void onAdLoaded() {
                activity.interstitial.show();
                // Counted when show is requested, before onAdOpened confirms that the ad actually
                // opened.
                BaseActivity.iAdsCounter++;
                MyLog.e("SplashAct", "started onAdLoaded " + BaseActivity.iAdsCounter);
            }

            public void onAdOpened() {
                super.onAdOpened();
                MyLog.d("SplashAct", "InterstitialAd onAdOpened");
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
