package unnamed;

import com.solmevex.marathibhaktigeet.SplashAct;
import com.brabelor.musiclib.utilities.AppConstants;

/**
 * Runnable that advances from the splash screen.
 */
public class SplashAdvanceTask implements Runnable{

	final SplashAct activity;
	
	public SplashAdvanceTask(SplashAct activity2) {
		activity = activity2;
	}

	@Override
	public void run() {
		// Refreshes the UI only in the foreground; otherwise it schedules home after the ad delay.
		if(SplashAct.isAppInForeground(activity.context))
		{
			activity.refreshOnUiThread();
		}else{
			SplashAct.showHomeAfterDelayOf(activity, AppConstants.iAdsAfterTimeLimit);
		}			
	}

}
