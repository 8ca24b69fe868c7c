/*
 * Holds app-wide settings as public static, non-final fields: a server base address, keys and IDs
 * for social, analytics and ad services, user-facing messages with a dialog title, and two numeric
 * limits. Because none is final, any code can reassign them at run time, and every later reader
 * sees the new value. The two AdMob unit IDs have no initializer and stay null until assigned, and
 * Error_Code starts at 0.
 */
package com.brabelor.musiclib.utilities;

public class AppConstants {

	/**
	 * The base address ends in a slash, so a relative path can be appended to it directly.
	 */
	public static String strSeverLink = "http://uat.streaming.example/";
	
	//////////////////////////////////////////  Twitter Integration ////////////////////////////////////////////////////

	public static String twitter_consumer_key 	        = "";
	public static String twitter_secret_key   	        = "";
	public static String CALLBACK_URL 					= ""; 
	
	//////////////////////////////////////////  Flurry Analytics /////////////////////////////////////////////////////////////
	//////////////////////////////////////////  Google Analytics /////////////////////////////////////////////////////////////
	
	public static String Flurry_Key 					= "";
	public static String Flurry_Key_Tablet 				= "";
	public static String Google_Analytics_ID 			= "";
	
		//////////////////////////////////////////  AdMob Integration /////////////////////////////////////////////////////////
		
		public static String ADMOB_BANNER_AD_UNIT_ID;
		public static String ADMOB_INTERSTITIAL_AD_UNIT_ID;
		
		//////////////////////////////////////////  AdMob Integration /////////////////////////////////////////////////////////
	
	public static String App_Playstore_Link_twitter         		= "";
	
	//////////////////////////////////////////  Facebook Integration ////////////////////////////////////////////////////
	
	public static String Facebook_App_ID               	   = "";
	
	//////////////////////////////////////////  Application Product code ////////////////////////////////////////////////////
	
	public static String ApplicationProductCode			= "";
	
	///< Application appropriate error messages >///////////
	
	public static String NetworkNotAvailable    		= "Internet connection not available";
	public static String ServerErrorMessage 	  		= "Server not responding, Please try later.";
	public static String DataNotAvailable       		= "Data not available, Please try later.";
	public static String SongsNotAvailable       	    = "Current playlist is empty. Please select song from the list to play.";
	public static String SDCardNotAvailable      		= "SD Card is not mounted, Please try later.";
	public static String FavouritesNotAvailable      	= "Favourites List is Empty";
	public static String EntityNotAvailable      	    = "Please Exit and re-open the App.";
	/**
	 * The Utilities dialog methods read this title for every alert they build, so changing it
	 * retitles all of them at once.
	 */
	public static String DialogTitle            		= "Info";
	public static int Error_Code;
	
	/**
	 * Both limits are plain ints, 50 and 90; nothing in this class fixes their units.
	 */
	public static int iFavSongsLimit				    = 50;
	public static int iAdsAfterTimeLimit				= 90;
}
