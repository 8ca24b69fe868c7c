/*
 * Wraps the EasyTracker analytics library in one shared instance that activities fetch with
 * getInstance, which points it at the calling activity each time. Events, screen views and
 * activity start and stop reports all go through EasyTracker using the stored context, so the last
 * activity to call getInstance is the one used. onStart and onStop bracket an activity's visible
 * life, and each sends a matching started or stopped event.
 */
package com.brabelor.rateus;

import android.app.Activity;
import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;

public class AnalyticsHelper {
	 static AnalyticsHelper analyticsHelper;
	 Context context;
	 Activity activity;
	 String strGoogle_Analytics_ID;

	 private AnalyticsHelper(Activity activity) {
	  this.context = activity;
	  this.activity = activity;
	 }

	/**
	 * Reuses the one static instance when it exists and overwrites its activity and context, so
	 * callers never get a second object.
	 */
	public static AnalyticsHelper getInstance(Activity activity) {
	  	 if(analyticsHelper != null){
	  		analyticsHelper.activity = activity;
	  		analyticsHelper.context = activity;
	  	    return analyticsHelper;
	  	    }else{
			analyticsHelper = new AnalyticsHelper(activity);
			return analyticsHelper;
	  	    }
	}
	 
	// For Google analytics
	 public void TrackEvent(String category,String action, String label, Long value ){
		 if(analyticsHelper!=null){
		 // Get tracker.
		
			EasyTracker easyTracker = EasyTracker.getInstance(analyticsHelper.context);
			// Send an event.
			easyTracker.send(MapBuilder.createEvent(category, action, label,value).build());
		 }
	 }
	 
	 // For Google analytics
	 public void TrackScreen(String screen_name){
	
			// Get tracker.
			EasyTracker easyTracker = EasyTracker.getInstance(activity);
			// The &cd parameter carries the screen name for the app view hit that follows; a name
			// of Home is sent as Screen_Home.
			easyTracker.set("&cd", "Screen_"+screen_name);
			easyTracker.send(MapBuilder.createAppView().build());
		 
	 }
	 
	 // While activity start
	 public void onStart(String strGoogle_Analytics_ID, String strScreenName){
		 analyticsHelper.strGoogle_Analytics_ID = strGoogle_Analytics_ID;
		 EasyTracker.getInstance(analyticsHelper.context).activityStart(analyticsHelper.activity);
		 // Google Analytics
		 GoogleAnalytics easyTracker = GoogleAnalytics.getInstance(analyticsHelper.context);
		 easyTracker.getTracker(strGoogle_Analytics_ID);
		 TrackEvent(strScreenName,strScreenName+" Screen Started",strScreenName +" Screen Viewed", null);
	 }
	 
	 // While activity stop
	 public void onStop(String strScreenName){
		 TrackEvent(strScreenName,strScreenName+" Screen Stopped",strScreenName+" Screen Closed", null);
		 EasyTracker.getInstance(analyticsHelper.context).activityStop(analyticsHelper.activity);
	 }	 
}
