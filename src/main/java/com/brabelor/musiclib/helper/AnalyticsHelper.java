/*
 * Wraps Google Analytics EasyTracker calls behind one shared instance that remembers the latest
 * activity. getInstance creates that instance once and rebinds its activity and context on every
 * later call, so each activity should fetch it before tracking. onStart and onStop bracket a
 * screen's visible life: they start or stop EasyTracker's activity tracking and send a started or
 * stopped event for the screen name. TrackScreen separately sends an app view whose screen name
 * carries a Screen_ prefix.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {

	Context context;
	Activity activity;
	String strGoogle_Analytics_ID; 
	static AnalyticsHelper analyticsHelper;
	private AnalyticsHelper(Activity activity)
	{
		this.context=activity;
		this.activity = activity;
	}
	
	public static AnalyticsHelper getInstance(Activity activity)
	{
		if(analyticsHelper!=null){
			analyticsHelper.activity=activity;
			analyticsHelper.context=activity;
			return analyticsHelper;
		}else{
			analyticsHelper=new AnalyticsHelper(activity);
			return analyticsHelper;
		}
	}
		
	public void TrackEvent(String category,String event_Type,String event_Name,Long value){		
		if (analyticsHelper!=null){			
		EasyTracker.getInstance(analyticsHelper.context).send(MapBuilder.createEvent(category,event_Type, event_Name, value).build());
		}
	}
	public void TrackScreen(String screenName){
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		easyTracker.set(Fields.SCREEN_NAME, "Screen_" + screenName);
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	public  void onStart(String Google_Analytics_ID,String ScreenName)
	{
		analyticsHelper.strGoogle_Analytics_ID=Google_Analytics_ID;
		EasyTracker.getInstance(analyticsHelper.context).activityStart(analyticsHelper.activity); 
		GoogleAnalytics.getInstance(analyticsHelper.context).getTracker(Google_Analytics_ID);
		// The event value is null, so a screen name of Home sends category Home, action "Home
		// Screen Started" and label "Home Screen Viewed".
		TrackEvent(ScreenName, ScreenName+" Screen Started", ScreenName+" Screen Viewed", null);
	}
	
	public void onStop(String ScreenName) {
		TrackEvent(ScreenName, ScreenName+" Screen Stopped", ScreenName+" Screen Closed", null);
		EasyTracker.getInstance(analyticsHelper.context).activityStop(analyticsHelper.activity);
	}
}
