package unnamed;

import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solmevex.marathibhaktigeet.SplashAct;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * Runnable that loads an interstitial ad for the splash screen and leaves navigation to its
 * listener.
 */
public class ShowFullScreenAdTask implements Runnable{

	final SplashAct activity;
	
	public ShowFullScreenAdTask(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MyLog.e("SplashAct", "started showFullScreenAd");
		// A new ad object is created on every run, so each run sends a fresh ad request.
		final InterstitialAd interstitialAd = new InterstitialAd(activity);

		interstitialAd.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
		
		Toast.makeText(activity, "Loading ad..", Toast.LENGTH_SHORT).show();
		
		// The listener is attached after loadAd, so it must be in place before load callbacks
		// arrive; scheduling the next ad depends on it.
		interstitialAd.setAdListener(new InterstitialAdListener(this, interstitialAd));		
	}

}
