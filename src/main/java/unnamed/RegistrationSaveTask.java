/*
 * Runnable that, when a registration id is present, sends it through the activity's
 * serverUtilities and, if the reply reads as true, stores UserRegistration as true in default
 * shared preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solmevex.marathibhaktigeet.SplashAct;
import com.brabelor.pushnotification.android.UserRegistration;

public class RegistrationSaveTask implements Runnable{

	final SplashAct activity;	
	
	public RegistrationSaveTask(SplashAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try 
		{
			// With no id nothing is sent and the preference stays as it was.
			if(UserRegistration.regId!=null)
			{				
				if(Boolean.valueOf(activity.serverUtilities.SendDataToServer(UserRegistration.regId)))
				{
					SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(activity);
					SharedPreferences.Editor editor=pref.edit();
					editor.putBoolean("UserRegistration",true);
					editor.commit();			
				}
			}			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}	
}
