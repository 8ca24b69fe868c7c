/*
 * Startup activity that configures the shared music-player screens, makes sure a default streaming
 * quality is stored, and then hands the song list to the main player activity. onCreate writes
 * layout ids, flags and texts into static holders of the library screens and AppConstants before
 * it sets up push notifications, so those values are in place for any later screen. When no
 * quality is saved, a dialog that cannot be cancelled asks for one; saveStreamingQuality stores
 * the choice and re-enters ensureQualitySelected, which then starts CheckVersionTask.
 * buildHomeItems turns songList into audio entries and menu items, and launchHome passes both
 * lists to BaseAct and finishes this activity. Static accessors expose these private steps and the
 * ad timer to code outside the class.
 */
package com.solmevex.marathibhaktigeet;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.entity.UserRegistrationEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.NotificationEnt;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.pushnotification.android.GCMIntentService;
import com.brabelor.pushnotification.android.GCMReceiver;
import com.brabelor.pushnotification.android.ServerUtilities;
import com.brabelor.pushnotification.android.UserRegistration;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import unnamed.ArticleBundle;
import unnamed.Track;
import unnamed.AppItem;
import unnamed.ArticleLoader;
import unnamed.ShowFullScreenAdTask;
import unnamed.FullScreenAdTimerTask;
import unnamed.QualityDialogClickListener;
import unnamed.RegistrationSaveTask;
import unnamed.CheckVersionTask;

/**
 * Keeps its per-launch lists in instance fields but publishes settings through static fields of
 * library classes, so every onCreate overwrites those library-wide values again.
 */
public class SplashAct extends Activity {
	/**
	 * Only LOW changes behaviour: buildHomeItems compares against it to choose the low link, and
	 * MEDIUM, HIGH and null all get the mid link.
	 */
	public enum QualityType {
		LOW, MEDIUM, HIGH
	}

	public ArticleBundle articleBundle;
	static Thread loaderThread;
	public ProgressDialog progressDialog;
	public String jsonUrl="";
	/**
	 * Created in initPushNotifications, which also starts its push-notification process with this
	 * activity as the context.
	 */
	UserRegistration userRegistration;
	public ServerUtilities serverUtilities;
	GCMReceiver gcmReceiver;
	/**
	 * Copy of the "UserRegistration" preference flag, read in initPushNotifications; it stays
	 * false when no flag has been stored.
	 */
	boolean registered;
	/**
	 * Separate Utilities instance from utilities; this one drives the progress dialog in
	 * launchHome and the online check in startRegistration.
	 */
	private Utilities appUtilities;
	private DownloadHelper downloadHelper;
	/**
	 * Set to this in onCreate; getStreamingQualityIndex, buildHomeItems and launchHome read it, so
	 * they depend on onCreate having run.
	 */
	public Context context;
	private QualityType qualityLevel;
	public Utilities utilities;
	public ArticleLoader articleLoader;
	public String jsonAssetName="";
	boolean auto=true;
	int delay=2000;
	int dIdx=1;
	public String versionJsonUrl = "";
	String jsonResponse;
	String versionResponse;
	/**
	 * Static and assigned early in onCreate, because printKeyHash, saveNotificationSettings and
	 * configureBase all build values from it.
	 */
	public static String packageName;//Get package name of your app
	/**
	 * After printKeyHash runs it holds the digest of the last signature in the package info, or
	 * stays null if the lookup failed.
	 */
	public static String keyHash;//Generated Key Hash


	/**
	 * Source for buildHomeItems; it starts empty, so without entries only the menu items are
	 * built.
	 */
	public ArrayList<Track> songList=new ArrayList<>();
	public ArrayList<AppItem> appList=new ArrayList<>();
	 /**
	  * Menu entries in display order, sent to BaseAct as a parcelable extra by launchHome.
	  */
	 ArrayList<HomeItemCls> homeItems=new ArrayList<>();
	/**
	 * Filled by buildHomeItems and shared by reference with the song-list home item and with
	 * SongListPagerFragment.alAudio.
	 */
	ArrayList<AudioCls> alAudio =new ArrayList<>();
	/**
	 * Sent to BaseAct alongside homeItems on both launch paths.
	 */
	ArrayList<MoreAppsCls> moreApps =new ArrayList<>();

	/**
	 * Static entry point so code holding a SplashAct reference can reach the private
	 * scheduleFullScreenAd.
	 */
	public static void scheduleFullScreenAdOf(SplashAct splashAct, int delayMillis) {
		splashAct.scheduleFullScreenAd(delayMillis);
	}
	/**
	 * Stores the chosen option text under the same key getStreamingQualityIndex reads; commit()
	 * writes synchronously, so the ensureQualitySelected call below already sees the new value.
	 * Any exception is only printed, and then neither the toast nor the follow-up step runs.
	 */
	private void saveStreamingQuality(String qualityOption) {
		try {
			SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("com.brabelor.musiclib.STREAMING_QUALITY", qualityOption);
			editor.commit();
			Toast toast = Toast.makeText(this, "Default audio quality set successfully", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Re-entering here closes the loop started by showQualityDialog: with a listed option
			// now stored, the index is no longer -1 and CheckVersionTask is started instead of the
			// dialog.
			ensureQualitySelected();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point to the private buildHomeItems.
	 */
	public static boolean buildHomeItemsOf(SplashAct splashAct) {
		return splashAct.buildHomeItems();
	}
	/**
	 * new Handler() binds to the Looper of the calling thread, so this must be called on a thread
	 * that has one, such as the main thread.
	 */
	private void scheduleFullScreenAd(int delayMillis) {
		 Handler h = new Handler();
	        h.postDelayed(new FullScreenAdTimerTask(this), delayMillis);
	}
	/**
	 * Static entry point to the private launchHome.
	 */
	public static void launchHomeOf(SplashAct splashAct) {
		splashAct.launchHome();
	}
	/**
	 * Maps the saved option text to a QualityType. Any option text other than the three listed
	 * yields null, so callers comparing against LOW treat it like any other non-LOW quality.
	 */
	private QualityType getStreamingQualityType() {
		// The index is used directly as an array subscript, so this relies on a saved value found
		// in the options list; for example, a saved "3G/Wi-Fi" gives that option's position and
		// then MEDIUM.
		String strQuality = BaseActivity.StreamingQualityOptionsItems[getStreamingQualityIndex()];

		if (strQuality.equalsIgnoreCase("2G/EDGE"))
			return QualityType.LOW;
		if (strQuality.equalsIgnoreCase("3G/Wi-Fi"))
			return QualityType.MEDIUM;
		if (strQuality.equalsIgnoreCase("HIGH"))
			return QualityType.HIGH;
		return null;
	}

	/**
	 * Case-insensitive linear scan returning the position of the first match; for options [A, B,
	 * C] and a saved "b" it returns 1.
	 */
	private int getStreamingQualityIndex() {
		SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
		String strQuality = spf.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");

		int qualityIdx = 0;
		for (String opt : BaseActivity.StreamingQualityOptionsItems) {
			if (opt.equalsIgnoreCase(strQuality))
				return qualityIdx;
			qualityIdx++;
		}

		// Reached when nothing is saved (the "" default matches no option) or the saved text is
		// not in the list; ensureQualitySelected treats -1 as "ask the user".
		return -1;
	}

	/**
	 * Builds the audio list from the parsed songs and the home screen items.
	 */
	private boolean buildHomeItems() {
		// songList is initialised non-null, so this branch normally runs; the menu items are added
		// only inside it.
		if(songList!=null){
			// Copies each Track into an AudioCls in the same order, and getStreamingQualityType is
			// evaluated once per song.
			for (int i=0; i<songList.size(); i++) {
				AudioCls objAudio = new AudioCls();
				objAudio.setiId(songList.get(i).getId());
				objAudio.setStrTitle(songList.get(i).getTitle());
				objAudio.setStrAlbum(songList.get(i).getAlbum());
				objAudio.setStrArtist(songList.get(i).getArtist());
				objAudio.setStrComposer(songList.get(i).getComposer());
				objAudio.setStrSLinkLow(songList.get(i).getSLinkLow());
				objAudio.setStrSLinkMid(songList.get(i).getSLinkMid());
				// The played link is the low link when the user chose the LOW quality, so the
				// quality decision is taken here, once, when the list is built.
				if (getStreamingQualityType() == QualityType.LOW)
					objAudio.setStrSLink(songList.get(i).getSLinkLow());
				else
					objAudio.setStrSLink(songList.get(i).getSLinkMid());
				// Appends to the existing list without clearing it, so a second call would add
				// every song again.
				alAudio.add(objAudio);
			}

			//Adding All Songs
			HomeItemCls objItemCls = new HomeItemCls();
			objItemCls.setStrTitleText(context.getResources().getString(R.string.app_name));
			objItemCls.setItemFragment(SongListPagerFragment.class);
			objItemCls.setAlAudio(alAudio);
			homeItems.add(objItemCls);

			//Adding Settings to Default Audio Quality
			HomeItemCls objSettingsCls = new HomeItemCls();
			objSettingsCls.setStrTitleText("Settings");
			objSettingsCls.setSettingRequired(true);
			homeItems.add(objSettingsCls);

			//Adding Favourites List
			HomeItemCls objFavListCls = new HomeItemCls();
			objFavListCls.setStrTitleText("Favourites");
			objFavListCls.setItemActivity(FavouriteListActivity.class);
			objFavListCls.setItemFragment(FavouriteListFragment.class);
			homeItems.add(objFavListCls);

			//Adding share App
			HomeItemCls objShareAppCls = new HomeItemCls();
			objShareAppCls.setStrTitleText("Share App");
			objShareAppCls.setShareAppRequired(true);
			homeItems.add(objShareAppCls);

			//Adding About us page
			HomeItemCls objAboutUsCls = new HomeItemCls();
			objAboutUsCls.setStrTitleText("About Us");
			objAboutUsCls.setItemActivity(AboutUsAct.class);
			objAboutUsCls.setItemFragment(AboutUsFragment.class);
			homeItems.add(objAboutUsCls);
		}
		// Returns true whether or not songList was null.
		return true;

	}


	/**
	 * Public wrapper so callers outside the class can run the private foreground check.
	 */
	public static boolean isAppInForeground(Context context) {
		return isProcessForeground(context);
	}
	/**
	 * When home items created the launch the home screen.
	 */
	private void launchHome() {
		// The delayed FullScreenAdTimerTask is posted before either launch path, so it still runs
		// after this activity has called finish(). Its delay comes from
		// AppConstants.iAdsAfterTimeLimit, which configureAppConstants sets to 60000 ms.
		scheduleFullScreenAd(AppConstants.iAdsAfterTimeLimit);
		// The "SongListPagerFragment" extra is the same one the playing branch below puts on its
		// intent.
		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.getBoolean("SongListPagerFragment")) {
			// Only when the extra is set and the shared player is actually playing does this bring
			// the existing BaseAct forward with SINGLE_TOP and return early; in every other case
			// it falls through to the normal launch.
			if (BaseAct.mediaPlayer != null) {
				if (BaseAct.mediaPlayer.isPlaying()) {
					Intent intent = new Intent(context,
							BaseAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", homeItems);
					intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST", moreApps);
					intent.putExtra("SongListPagerFragment", true);
					startActivity(intent);
					// The progress dialog is hidden after finish() on this path but before the
					// launch on the normal path.
					finish();
					appUtilities.hideProgressDialog();
					return;
				} else {
					// Player exists but is idle: the playback notification with
					// BaseAct.iNotificationID is removed before the normal launch.
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancel(BaseAct.iNotificationID);
				}
			}else{
				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(BaseAct.iNotificationID);
			}
		}

		// Normal launch without SINGLE_TOP, opening at index 0 (the song list).
		appUtilities.hideProgressDialog();
		Intent intent = new Intent(context,
				BaseAct.class);
		intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", homeItems);
		intent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.MORE_APPS_LIST", moreApps);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX",0);
		// Static hand-off in addition to the parcelable extras; it happens only on this path, not
		// in the early-return branch.
		SongListPagerFragment.alAudio = alAudio;
		startActivity(intent);
		finish();
	}

	/**
	 * True only when some running process has both the app's package name and
	 * IMPORTANCE_FOREGROUND; a null process list yields false.
	 */
	private static boolean isProcessForeground(Context context)
	{
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName))
					return true;
			}
		}
		return false;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order in this method matters: packageName and context are set before the configure calls
		// that read them, and AppConstants is filled before initPushNotifications reads the
		// product code.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// Two Utilities objects exist; appUtilities (created below once context is set) is the one
		// used by the launch and registration code.
		utilities=new Utilities(this);

		downloadHelper=new DownloadHelper(this);

		// Resource values stored in public fields here and not read again in this class.
		versionJsonUrl = getString(R.string.strVerXMLURL);
		this.jsonUrl =getString(R.string.str_json_url);
		jsonAssetName =getApplicationContext().getString(R.string.Json_name_in_assets);
		// Must precede printKeyHash and configureBase, both of which build strings or lookups from
		// packageName.
		packageName = getApplicationContext().getPackageName();

		// Assigned before appUtilities and before any method that passes context to preferences or
		// dialogs.
		context = this;
		appUtilities = new Utilities(context);

		// Runs on every creation and only logs the hash; nothing else in this class reads keyHash.
		printKeyHash();

		// Setting BaseActivity params
		configureBase(this);

		//Setting Song List screen
		configureSongList(this);

		//Setting Favourite List screen
		configureFavourites(this);

		//Setting About Us screen
		configureAboutUs(this);

		// Setting app constant values
		configureAppConstants(this);

		//Setting userRegistration values
		configureUserRegistration(this);

		//ensure if already selected
		ensureQualitySelected();

		// Runs last, after configureAppConstants has set ApplicationProductCode and
		// configureUserRegistration has set UserRegistration.userEntity.
		initPushNotifications();

	}
	/**
	 * For each signing certificate, takes a SHA digest of its bytes and Base64-encodes it with
	 * flags 0 (DEFAULT), which ends the text with a newline. Each pass overwrites keyHash, and a
	 * failed lookup or missing algorithm is printed and leaves the previous value.
	 */
	private void printKeyHash() {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : packageInfo.signatures) {

				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				keyHash = new String(Base64.encode(md.digest(), 0));

				System.out.println(keyHash);
				MyLog.d("SplashAct", "keyhash = " + keyHash);

			}
		} catch (PackageManager.NameNotFoundException e1) {

			e1.printStackTrace();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves the launcher icon id, the app name and this activity's full class name under keys
	 * defined by GCMIntentService; with a package "a.b" the class entry is "a.b.SplashAct".
	 */
	private void saveNotificationSettings(Context context) {
		try {
			SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = spf.edit();
			editor.putInt(GCMIntentService.APP_ICON_RES_ID, R.drawable.ic_launcher);
			editor.putString(GCMIntentService.APP_NAME, context.getString(R.string.app_name));
			editor.putString(GCMIntentService.FIRST_CLASS, packageName + ".SplashAct");
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setup failures are printed and swallowed, so the registration check below still runs.
	 */
	private void initPushNotifications() {
		try {
			gcmReceiver = new GCMReceiver();
			serverUtilities= new ServerUtilities(context);
			userRegistration = new UserRegistration();
			serverUtilities.settingProductCode(AppConstants.ApplicationProductCode);
			userRegistration.doPushNotifiacationProcess(context);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// Defaults to false, so a device with no stored flag counts as unregistered.
			registered = sharedPreferences.getBoolean("UserRegistration", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts registration only when a non-empty registration id exists and the stored flag is
		// not yet set, so a registered device skips it.
		if (!UserRegistration.regId.equals("") && registered != true) {
			startRegistration();
		}
	}

	/**
	 * Posts ShowFullScreenAdTask to the UI thread, so it can be called from any thread.
	 */
	public void showFullScreenAdOnUiThread() {
		try {
			runOnUiThread(new ShowFullScreenAdTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Maps dialog positions 0 to 2 onto the option texts; for example, 1 saves
	 * StreamingQualityOptionsItems[1]. Any other index saves nothing and does not re-run
	 * ensureQualitySelected.
	 */
	public void setStreamingQuality(int index) {
		switch (index) {
		case 0:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[0]);
			break;
		case 1:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[1]);
			break;
		case 2:
			saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[2]);
			break;

		default:
			break;
		}
	}

	/**
	 * Fills a FavouriteListEnt with layout and view ids, colours and feature flags and hands it to
	 * the fragment's static initialiser, so it applies to every later FavouriteListFragment.
	 */
	public void configureFavourites(Context context) {
		FavouriteListEnt objFavouriteEnt = new FavouriteListEnt();
		objFavouriteEnt.res_layout_favourite_list_screen = R.layout.favourites_screen;
		objFavouriteEnt.headerText = "Favourites";
		objFavouriteEnt.res_layout_favourite_list_item = R.layout.favourites_list_item;
		objFavouriteEnt.res_color_item_highlight = Color.YELLOW;
		objFavouriteEnt.res_color_item_normal = Color.WHITE;
		objFavouriteEnt.res_drawable_list_play = R.drawable.play_list_ic;

		// initialize id
		objFavouriteEnt.res_id_rclvwFavouriteSongs = R.id.xrclvwFavouriteSongs;
		objFavouriteEnt.res_id_imgvwSongPlayPause = R.id.ximgvwListPlayPause;
		objFavouriteEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		objFavouriteEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		objFavouriteEnt.res_id_progBarDownload = R.id.xprogBarDownload;
		objFavouriteEnt.Item_Ringtone_Required = false;
		objFavouriteEnt.res_id_imgvwSongDownload = R.id.ximgvwListItemDownload;
		objFavouriteEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
		objFavouriteEnt.Item_Download_Required = true;
		objFavouriteEnt.Item_Play_Pause_Required = true;
		objFavouriteEnt.Exit_From_Here = false;
		objFavouriteEnt.Item_Favourite_Required = true;
		objFavouriteEnt.res_id_imgvwSongFavourite = R.id.ximgvwFavouriteIcon;
		objFavouriteEnt.res_drawable_favourite_normal = R.drawable.fav;
		objFavouriteEnt.res_drawable_favourite_selected = R.drawable.fav_sel;
		objFavouriteEnt.showAdOnFavListItemClicked=false;
		objFavouriteEnt.bShowAlbumName = true;
		FavouriteListFragment.initFavouriteListFragment(objFavouriteEnt);

	}

	/**
	 * MapBuilder.createEvent takes category, action, label and value in that order, so screenName
	 * becomes the category, category the action and action the label; value may be null, as
	 * onStart passes.
	 */
	public void sendAnalyticsEvent(String screenName,String category,String action,Long value)
	{
		EasyTracker easyTracker = EasyTracker.getInstance(this);

		easyTracker.send(MapBuilder
		    .createEvent(screenName,     // Event category (required)
		                category,  // Event action (required)
		                action,   	// Event label
		                value)            // Event value
		    .build()
		);
	}


	/**
	 * setCancelable(false) blocks dismissal by back press or outside touch, so only the click
	 * listener can close it. The preselected item is the current index, and -1 checks nothing.
	 */
	protected void showQualityDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle("Select Default Audio Quality");
		dialogBuilder.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getStreamingQualityIndex(), new QualityDialogClickListener(this));
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();

	}

	/**
	 * Builds the About Us settings from resources and registers them through the fragment's static
	 * initialiser.
	 */
	public void configureAboutUs(Context context) {
		AboutUsEnt objAboutUsEnt = new AboutUsEnt();
		objAboutUsEnt.res_layout_aboutus_screen = R.layout.aboutus_screen;
		objAboutUsEnt.res_id_txtvwAboutText = R.id.xtxtAboutText;
		objAboutUsEnt.Brand_Logo_Required = true;
		objAboutUsEnt.Client_Logo_Required = true;
		objAboutUsEnt.User_Registration_Required = true;
		objAboutUsEnt.res_id_imgvwBrandLogo = R.id.ximgvwBrandLogo;
		objAboutUsEnt.res_id_imgvwClientLogo = R.id.ximgvwClientLogo;
		objAboutUsEnt.res_id_imgvwUserRegistration = R.id.ximgvwRegister;
		objAboutUsEnt.strAboutusText = getString(R.string.about_us_content);

		// The rate-us flag and id are set twice with the same values, so the result is unchanged.
		objAboutUsEnt.bRateusRequired = true;
		objAboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;
		objAboutUsEnt.bRateusRequired = true;
		objAboutUsEnt.txtvwRateUsID = R.id.xtxtvwRateus;

		objAboutUsEnt.res_color_aboutContentTextColor = Color.WHITE;
		objAboutUsEnt.strBrandLink = "http://www.musicbrand.example";
		objAboutUsEnt.strClientLink = getResources().getString(R.string.client_Url);

		AboutUsFragment.initAboutUsFragment(objAboutUsEnt);
	}

	/**
	 * Either asks for a quality or, once one is saved, starts the version check; a new
	 * CheckVersionTask is created on each call.
	 */
	public void ensureQualitySelected() {
		if (getStreamingQualityIndex() == -1) {
			showQualityDialog();
		}
        else {
        	new CheckVersionTask(this).execute();
        }
	}


	/**
	 * Configures the song pager and its list rows, then registers them through
	 * SongListPagerFragment.initFragment.
	 */
	public void configureSongList(Context context) {
		SongListPagerEnt objSongListPagerEnt = new SongListPagerEnt();
		objSongListPagerEnt.headerText = context.getString(R.string.all_songs);
		objSongListPagerEnt.res_layout_songs_list_pager_screen = R.layout.songs_list_pager;
		objSongListPagerEnt.res_id_vwpgrSongs = R.id.xvwpgrSongs;
		objSongListPagerEnt.res_id_txtvwPageIndicator = R.id.xtxtvwPageIndicator;
		objSongListPagerEnt.res_id_imgvwLeftArrow = R.id.ximgvwLeftArrow;
		objSongListPagerEnt.res_id_imgvwRightArrow = R.id.ximgvwRightArrow;
		objSongListPagerEnt.res_layout_songs_pager_item = R.layout.songs_pager_item;
		objSongListPagerEnt.res_id_rclvwSongs = R.id.xrclvwSongs;
		objSongListPagerEnt.res_layout_songs_pager_list_item = R.layout.song_list_item;
		objSongListPagerEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		objSongListPagerEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		objSongListPagerEnt.res_id_progBarDownload = R.id.xprogBarDownload;
		objSongListPagerEnt.res_id_imgvwSongPlayPause = R.id.ximgvwSongPlayPause;
		objSongListPagerEnt.res_id_imgvwSongDownload = R.id.ximgvwSongDownload;
		objSongListPagerEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
		objSongListPagerEnt.res_id_imgvwSongFavourite = R.id.ximgvwSongFavourite;
		objSongListPagerEnt.Item_Ringtone_Required =false;
		objSongListPagerEnt.res_color_item_normal =  Color.WHITE;
		objSongListPagerEnt.res_color_item_highlight =  context.getResources().getColor(R.color.top_color);
		objSongListPagerEnt.Typeface_Required =false;
		objSongListPagerEnt.typeface=null;
		objSongListPagerEnt.bShowAlbumName = true;
		objSongListPagerEnt.Item_Play_Pause_Required =true;
		// res_color_item_highlight was set from top_color above; this later assignment to
		// Color.YELLOW is the value handed to the fragment.
		objSongListPagerEnt.res_color_item_highlight =  Color.YELLOW;
		objSongListPagerEnt.res_color_item_normal =  Color.WHITE;
		objSongListPagerEnt.res_drawable_list_play = R.drawable.play_list_ic;
		objSongListPagerEnt.setAllCaps=false;
		objSongListPagerEnt.Exit_From_Here =false;
		objSongListPagerEnt.Favourite_Required =true;
		objSongListPagerEnt.res_drawable_favourite_selected = R.drawable.fav_sel;
		objSongListPagerEnt.res_drawable_favourite_normal = R.drawable.fav;
		objSongListPagerEnt.showAdOnSongListItemClicked=false;
		objSongListPagerEnt.single_list_size = 50;
		SongListPagerFragment.initFragment(objSongListPagerEnt);
	}

	/**
	 * When offline nothing is queued; the check in initPushNotifications runs again on the next
	 * onCreate while the stored flag stays false.
	 */
	public void startRegistration() {
		boolean isOnline = appUtilities.isOnline(this);
		if (isOnline) {
			Thread registerInBackground = new Thread(
					new RegistrationSaveTask(this));
			registerInBackground.start();
		}
	}

	// Initializes the basic parameters for the base class
	public void configureBase(Context context) {
		// Sets the player screen's layout ids, icons, share texts and notification details in one
		// BaseEnt and registers it with BaseAct.initBaseEnt.
		BaseEnt baseEnt = new BaseEnt();
		baseEnt.res_layout_base_screen = R.layout.base_screen;
		baseEnt.strBaseTitle = "" + context.getString(R.string.app_name);
		baseEnt.res_drawable_base_logo = R.drawable.top_logo;
		baseEnt.res_id_toolbar = R.id.xtoolbar;
		baseEnt.res_drawable_menu_icon = R.drawable.menu_icon;
		baseEnt.res_id_frmlayMainLayout = R.id.xlinlayMain;
		baseEnt.res_id_adview = R.id.xadView;

		baseEnt.res_id_txtvwSongTitle = R.id.xtxtvwBaseTitle;
		baseEnt.res_id_imgvwPlayPause = R.id.ximgvwPlayPause;
		baseEnt.action_bar_color = Color.rgb(152, 21, 0);
		baseEnt.res_id_seekbar = R.id.xskBar;
		baseEnt.res_id_txtvwCurrTime = R.id.xtxtvwCurrTime;
		baseEnt.res_id_txtvwTotalTime = R.id.xtxtvwTotalTime;
		baseEnt.res_drawable_playIcon = R.drawable.play_player;
		baseEnt.res_drawable_pauseIcon = R.drawable.pause_player;
		baseEnt.res_id_imgvwDownload = R.id.ximgvwDownload;
		baseEnt.res_id_imgvwNext = R.id.ximgvwNext;
		baseEnt.res_id_imgvwPrev = R.id.ximgvwPrev;
		baseEnt.Share_Required = true;
		baseEnt.res_id_imgvwShare = R.id.ximgvwShare;
		baseEnt.Admob_Banner_Required = true;
		baseEnt.Song_Notification_Required = true;
		baseEnt.res_id_txtvwHeaderTitle = R.id.xtxtvwHeaderTitle;
		baseEnt.EXTRA_SUBJECT = context.getResources().getString(R.string.app_name);
		// Share message built from the app name, client name and store link resources, joined with
		// a newline before the link.
		baseEnt.EXTRA_TEXT = "Check out '"+context.getResources().getString(R.string.app_name)+"' app by "+context.getString(R.string.client_name)+" at Google Play Store\n " + context.getString(R.string.sharing_google_play_link);
		baseEnt.EXTRA_TITLE = context.getResources().getString(R.string.app_name);
		baseEnt.BITLY_LINK = context.getString(R.string.bitlyurl);
		baseEnt.SHARE_TYPE = "text/plain";
		baseEnt.CHOOSER_TITLE = "Share via...";
		baseEnt.notificationEnt = new NotificationEnt();
		baseEnt.notificationEnt.Small_Icon_Res_ID = R.drawable.ic_launcher;
		baseEnt.notificationEnt.Content_Text = "App is running!";

		baseEnt.notificationEnt.Content_Title = context.getString(R.string.app_name);
		baseEnt.notificationEnt.Content_Ticker = context.getString(R.string.app_name) +" App is running!";
		// Component-style name "package/package.SplashAct", which relies on packageName being set
		// earlier in onCreate.
		baseEnt.notificationEnt.HomeActClass =packageName +"/"+packageName +".SplashAct";
		baseEnt.Song_Repeat_Required = true;
		baseEnt.res_id_imgvwRepeat = R.id.ximgvwRepeat;
		baseEnt.res_drawable_repeatOff = R.drawable.repeat_off;
		baseEnt.res_drawable_repeatOne = R.drawable.repeat_1;
		baseEnt.res_drawable_repeatAll = R.drawable.repeat;
		baseEnt.Exit_From_Here = true;
		BaseAct.initBaseEnt(baseEnt);
	}

	// Sets the app constants parameters
	public void configureAppConstants(Context context) {
		// Keys for services not configured here are set to empty strings; the rest come from
		// string resources.
		AppConstants.twitter_consumer_key = "";
		AppConstants.twitter_secret_key = "";
		AppConstants.Flurry_Key = "";
		AppConstants.Flurry_Key_Tablet = "";
		AppConstants.CALLBACK_URL = "";
		AppConstants.Facebook_App_ID = context.getString(R.string.facebookId);
		// Read by initPushNotifications through settingProductCode, so this method must run before
		// it.
		AppConstants.ApplicationProductCode = context.getString(R.string.product_code);
		AppConstants.NetworkNotAvailable = context.getString(R.string.network_error_message);
		AppConstants.ServerErrorMessage =context.getString(R.string.server_error_message);
		AppConstants.DataNotAvailable = context.getString(R.string.data_not_available);
		AppConstants.DialogTitle = context.getString(R.string.app_name);
		AppConstants.Google_Analytics_ID = context.getString(R.string.google_analytics);
		AppConstants.iAdsAfterTimeLimit = 60000;
		AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = context.getString(R.string.Admob_Id_interstitial);
	}

	// Sets the user registration values
	public void configureUserRegistration(Context context) {

		// Points the registration form back to SplashAct as its next activity and stores the
		// entity in a static field for UserRegistration.
		UserRegistrationEntity objUserRegistrationEntity = new UserRegistrationEntity();
		objUserRegistrationEntity.res_layout_pushnotification_loginform = R.layout.pushnotification_loginform;
		objUserRegistrationEntity.res_id_xtxtvwFacebookDetails = R.id.xtxtvwFacebookDetails;
		objUserRegistrationEntity.res_id_xedtxtpushedtName = R.id.xpushedtName;
		objUserRegistrationEntity.res_id_xedtxtpushedtlocation = R.id.xpushedtlocation;
		objUserRegistrationEntity.res_id_xedtxtpushedtEmaiId = R.id.xpushedtEmaiId;
		objUserRegistrationEntity.res_id_xbtnpushRegister = R.id.xpushbtnRegister;
		objUserRegistrationEntity.res_id_xchkpushCheckBox = R.id.xpushCheckBox;
		objUserRegistrationEntity.res_id_xbtnpushSkip = R.id.xpushbtnSkip;
		objUserRegistrationEntity.str_app_name = context.getString(R.string.app_name);
		objUserRegistrationEntity.NextActivityClass = SplashAct.class;
		objUserRegistrationEntity.APP_PACKAGE_NAME = context.getApplicationContext().getPackageName();
		//set notification settings

		saveNotificationSettings(context);
		UserRegistration.userEntity = objUserRegistrationEntity;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets GCMRegistrar release what it holds for this activity context.
		GCMRegistrar.onDestroy(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shared static flag: ads are turned off while this activity is paused and turned on again
		// in onResume and onStart.
		BaseAct.bShowAds = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseAct.bShowAds = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseAct.bShowAds = true;
		// Paired with activityStop in onStop so the tracker sees the start and stop of this
		// screen.
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.activityStart( this );

		//google analytics start

		GoogleAnalytics.getInstance(this).getTracker(AppConstants.Google_Analytics_ID);
		AnalyticsHelper.getInstance(this).TrackScreen("Splash Screen");
		// The event category is the class name plus " screen", for example "…SplashAct screen",
		// with no value.
		sendAnalyticsEvent(this.getClass().getName() +" screen", "Screen viewed", "App Start", null);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Closes the tracker session opened in onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}


}
