package unnamed;

import com.solmevex.marathibhaktigeet.SplashAct;
import com.brabelor.musiclib.utilities.AppConstants;

/**
 * Runnable that shows the next full-screen ad when its delay is up.
 */
public class FullScreenAdTimerTask implements Runnable{

	final SplashAct activity;
	
	public FullScreenAdTimerTask(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Shows the ad only in the foreground; otherwise it waits another ad delay.
		if(SplashAct.isAppInForeground(activity.context))
		{
			activity.showFullScreenAdOnUiThread();
		}else{
			// Schedules the same ad again after iAdsAfterTimeLimit, so it keeps retrying until the
			// app is in the foreground.
			SplashAct.scheduleFullScreenAdOf(activity, AppConstants.iAdsAfterTimeLimit);
		}			
	}

}
