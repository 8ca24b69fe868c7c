/*
 * Hosts the music player screen: it builds its views from a shared BaseEnt configuration, picks
 * the first content fragment from intent extras and the home item list, and swaps fragments from
 * the options menu while tagStack mirrors the fragment back stack. Playback state lives in static
 * fields and one static BrabelorMediaPlayer shared by every instance, so a new screen binds the
 * player's listeners to itself in initViews and restores its buttons from that state in onResume.
 * startOnPrepared starts a prepared song, posts the status notification and starts the
 * once-a-second seek bar loop on handler; startDownTimer counts down on the same handler before
 * calling it. Downloads go through the inherited DownloadManager and are forwarded to the
 * registered DownloadListener, and a phone state listener pauses the player during calls.
 * initBaseEnt must run before the activity is created, or onCreate broadcasts a restart request
 * and finishes.
 */
package com.brabelor.musiclib.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.adapter.MoreAppsRVListAdapter;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongExpListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.musiclib.v2.fragment.VideoListFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperGridFragment;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

public class BaseAct extends DownloadActivity {

	/**
	 * Created in onCreate and used for the network check, the free-space check and toasts; it is
	 * null before onCreate runs.
	 */
	protected Utilities mUtilities;
	public boolean isPrepared;

	/**
	 * Intent extra holding an index into alHomeItems; firstFragment opens that item's fragment and
	 * keeps the index in iFragIndex, which onBackPressed later uses to finish when that item's
	 * screen is left.
	 */
	public static final String FIRST_FRAGMENT_INDEX = "com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX";
	/**
	 * Boolean argument that replaceFragment adds to a fragment's existing arguments bundle before
	 * the transaction.
	 */
	public static final String REPLACE_FRAGMENT = "REPLACE_FRAGMENT";
	/**
	 * Extra carrying the header title; sendNotification puts the current header into the
	 * notification intent, and firstFragment prefers it over the item title for the pager and
	 * favourites lists.
	 */
	public static final String HEADER_TEXT = "com.brabelor.musiclib.v2.HEADER_TEXT";

	/**
	 * When these extras are present, onCreate replaces the home item list and the more-apps list
	 * with their contents.
	 */
	public static final String HOME_ITEMS_LIST = "com.brabelor.musiclib.v2.HOME_ITEMS_LIST";
	public static final String MORE_APPS_LIST = "com.brabelor.musiclib.v2.MORE_APPS_LIST";

	/**
	 * Song list used for playback; firstFragment fills it only while it is null, from the first
	 * song list it opens, and records that list's index in BASE_ARTIST_ID.
	 */
	public static ArrayList<AudioCls> alBaseAudio;

	/**
	 * Navigation entries, static so they outlive a single activity; their order gives the menu
	 * item ids and the indexes held in LIST_ARTIST_ID and FIRST_FRAGMENT_INDEX.
	 */
	public static ArrayList<HomeItemCls> alHomeItems = new ArrayList<HomeItemCls>();

	/**
	 * Caps both the DownloadManager's concurrent downloads, set in onCreate, and the size of its
	 * download list checked in startItemDownloading.
	 */
	public static int MAX_DOWNLOADS = 5;

	/**
	 * One player for the whole process: onCreate creates it only while it is null, so every
	 * instance drives the same player and playback carries on across screens.
	 */
	public static BrabelorMediaPlayer mediaPlayer = null;

	/**
	 * Used as the extra key that sendNotification sets to true in the notification intent.
	 */
	public static String strPlayFrom = "";
	private final String TAG = "BaseAct";

	/**
	 * Indexes into alHomeItems: LIST_ARTIST_ID is the list on screen, BASE_ARTIST_ID the list
	 * alBaseAudio came from, and NUM_OF_ARTIST how many lists firstFragment considers. onCreate
	 * overrides each from an extra of the same name when one is present.
	 */
	public static int LIST_ARTIST_ID = 0;
	public static int BASE_ARTIST_ID = 0;
	public static int NUM_OF_ARTIST = 1;
	public static int PLAY_SONG_NUMBER = 0;

	/**
	 * Position of the current song in its list; startOnPrepared asks the highlight listener to
	 * mark it, and startItemDownloading hides the download button only for this position.
	 */
	public static int iPosition = 0;
	public static String strSongTitle = "";
	public static String strSongURL = null;
	/**
	 * Playback flags shared with other screens: startOnPrepared sets playing and clears paused,
	 * resumeMediaPlayer rebuilds them from the player, and getTime shows 00:00 whenever playing is
	 * false and paused is true.
	 */
	public static boolean bSongPlaying = false;
	public static boolean bSongPaused = true;
	/**
	 * Repeat mode flags loaded from the preferences of the same names; initViews keeps at most one
	 * of them set.
	 */
	public static boolean bRepeatOne = false;
	public static boolean bRepeatAll = false;
	public static boolean bMoreAppsClicked = false;

	public static HashMap<String, Integer> progressMapBase = new HashMap<String, Integer>();

	/**
	 * False between onPause and the end of onResume, so it tells whether this screen is in the
	 * foreground.
	 */
	public static boolean bShowAds = false;

	BaseEnt mBaseEnt;
	public DownloadManager downloadManager;

	/**
	 * Single progress dialog: showProgressDialog and showPercentDialog dismiss the old one before
	 * creating a new one, and seekbarPlayingTimeUpdater dismisses it as soon as the player is
	 * playing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Reused by showAlertDialog across calls; both progress dialog methods dismiss it before
	 * showing themselves.
	 */
	AlertDialog alertDialog;

	public TextView txtvwTitle, txtvwHeaderTitle, txtvwCurrTime,
			txtvwTotalTime;
	public SeekBar skBar;
	public ImageView imgvwPrev, imgvwNext, imgvwDownload, imgvwPlayPause,
			imgvwSearchIcon, imgvwRepeat, imgvwShare;

	RecyclerView rclvwMoreApps;
	MoreAppsRVListAdapter moreAppsRVListAdapter;
	private LinearLayoutManager layoutManager;
	RelativeLayout relativeLayoutMoreapp;
	private ImageView imgvwIABAdsFree;
	CallStateListner mCallStateListner;
	InApp_Main inApp_Main;
	/**
	 * Every notify and cancel in this class uses this one id, so each new song replaces the
	 * earlier notification instead of adding one.
	 */
	public static int iNotificationID = NotificationService.NOTIFICATION_ID;
	/**
	 * Configuration set through initBaseEnt before the activity starts; onCreate copies it into
	 * mBaseEnt, while onResume and the last branch of onBackPressed read this static copy.
	 */
	static BaseEnt baseEnt;
	HighlightListener highlightListener;
	DownloadListener downloadListener;
	/**
	 * Set when a call rings or goes off hook, so the idle state only touches playback after a call
	 * this listener saw.
	 */
	static boolean isPhoneRinging = false;

	AdView mAdView;

	/**
	 * Tag of the fragment last placed by replaceFragment; it is also the name given to the next
	 * back stack entry, and back and menu navigation reset it from tagStack after a pop.
	 */
	String strFragmentTAG;
	String strLocalSongURL = null;
	/**
	 * Set by checkLocalFile: true only when a completed download of the current song exists on
	 * disk.
	 */
	public boolean isLocalFile = false;
	long clicktime = -1;
	/**
	 * Number of seconds startDownTimer counts down before it forces playback to start.
	 */
	public final int DOWN_TIME = 15;
	/**
	 * Replaced by the MORE_APPS_LIST extra when present; initViews builds the carousel adapter
	 * only when this list is not empty.
	 */
	ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();

	/**
	 * Pops up to and including the oldest entry, which empties the whole fragment back stack;
	 * nothing happens when it is already empty. Only the FragmentManager stack changes here;
	 * tagStack is not touched.
	 */
	private void clearBackStack() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Chooses the screen shown at start, by priority: an explicit FIRST_FRAGMENT_INDEX, then a
	 * FAVOURITE_LIST_ID extra, then the home items according to NUM_OF_ARTIST. Each branch builds
	 * the fragment, passes its list in the arguments bundle under a fixed key, and goes through
	 * replaceFragment so tagStack and the header follow. Song list branches also seed alBaseAudio
	 * when no playback list exists yet.
	 */
	private void firstFragment() {
		// a fragment index passed from another activity
		if (getIntent().hasExtra(FIRST_FRAGMENT_INDEX)) {
			iFragIndex = getIntent().getExtras().getInt(
					BaseAct.FIRST_FRAGMENT_INDEX, -1);
			// -1 is what getInt returns when the extra holds no int under this key; then this
			// branch opens nothing at all.
			if (iFragIndex != -1) {
				Class compareClass = alHomeItems.get(iFragIndex)
						.getItemFragment();
				if (compareClass == SongListFragment.class) {
					SongListFragment songListFragment = new SongListFragment();
					// Only the first song list opened seeds the playback list; a list already set
					// by an earlier screen stays in place while the user browses others.
					if (alBaseAudio == null) {
						alBaseAudio = alHomeItems.get(iFragIndex).getAlAudio();
						BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
					}
					Bundle args = new Bundle();
					args.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST",
							alHomeItems.get(iFragIndex).getAlAudio());
					songListFragment.setArguments(args);
					replaceFragment(songListFragment,
							alHomeItems.get(iFragIndex).getStrTitleText(),
							"SongListFragment");
				} else if (compareClass == SongListPagerFragment.class) {
					SongListPagerFragment songListFragment = new SongListPagerFragment();
					if (alBaseAudio == null) {
						alBaseAudio = alHomeItems.get(iFragIndex).getAlAudio();
						BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
					}
					Bundle args = new Bundle();
					args.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST",
							alHomeItems.get(iFragIndex).getAlAudio());
					songListFragment.setArguments(args);
					replaceFragment(songListFragment,
							alHomeItems.get(iFragIndex).getStrTitleText(),
							"SongListPagerFragment");
				} else if (compareClass == VideoListFragment.class) {
					VideoListFragment videoListFragment = new VideoListFragment();
					Bundle args = new Bundle();
					args.putParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST",
							alHomeItems.get(iFragIndex).getAlVideo());
					videoListFragment.setArguments(args);
					replaceFragment(videoListFragment,
							alHomeItems.get(iFragIndex).getStrTitleText(),
							"VideoListFragment");
				} else if (compareClass == WallpaperGridFragment.class) {
					WallpaperGridFragment wallpaperFragment = new WallpaperGridFragment();
					Bundle args = new Bundle();
					args.putParcelableArrayList(
							"com.brabelor.musiclib.WALLPAPER_LIST", alHomeItems
									.get(iFragIndex).getAlWallpaper());
					wallpaperFragment.setArguments(args);
					replaceFragment(wallpaperFragment,
							alHomeItems.get(iFragIndex).getStrTitleText(),
							"WallpaperListFragment");
				} else if (compareClass == AboutUsFragment.class) {
					replaceFragment(new AboutUsFragment(),
							alHomeItems.get(iFragIndex).getStrTitleText(),
							"AboutUsFragment");
				} else if (compareClass == FavouriteListFragment.class) {
					replaceFragment(new FavouriteListFragment(),
							alHomeItems.get(iFragIndex).getStrTitleText(),
							"FavouriteListFragment");
					txtvwHeaderTitle.setText(
							alHomeItems.get(iFragIndex).getStrTitleText());
				}
			}

		}
		// favourites opened first
		else if (getIntent().hasExtra("FAVOURITE_LIST_ID")) {
			replaceFragment(new FavouriteListFragment(), "Favourites",
					"FavouriteListFragment");

			txtvwHeaderTitle.setText("Favourites");
		}

		// fragment to open at start, based on NUM_OF_ARTIST
		else if (alHomeItems != null && alHomeItems.size() > 0) {
			// With several lists, only the item whose index equals LIST_ARTIST_ID opens:
			// NUM_OF_ARTIST 3 and LIST_ARTIST_ID 1 opens alHomeItems.get(1), while a
			// LIST_ARTIST_ID of 3 or more opens nothing.
			if (NUM_OF_ARTIST > 1) {
				for (int i = 0; i < NUM_OF_ARTIST; i++) { // first fragment
													// opens based on the
													// index ID of that list
					if (LIST_ARTIST_ID == i) {
						if (alHomeItems.get(i)
								.getItemFragment() == SongListFragment.class) {
							SongListFragment songListFragment = new SongListFragment();
							if (alBaseAudio == null) {
								alBaseAudio = alHomeItems.get(i).getAlAudio();
								BASE_ARTIST_ID = LIST_ARTIST_ID;
							}
							Bundle args = new Bundle();
							args.putParcelableArrayList(
									"com.brabelor.musiclib.SONG_LIST",
									alHomeItems.get(i).getAlAudio());
							songListFragment.setArguments(args);
							replaceFragment(songListFragment,
									alHomeItems.get(i).getStrTitleText(),
									"SongListFragment");
							txtvwHeaderTitle.setText(
									alHomeItems.get(i).getStrTitleText());
						} else if (alHomeItems.get(i)
								.getItemFragment() == SongListPagerFragment.class) {
							String strTitleText = alHomeItems.get(i)
									.getStrTitleText();
							// A header passed back through the notification intent replaces the
							// item title, so the restored screen shows the title it had when the
							// notification was posted.
							if (getIntent()
									.hasExtra(BaseAct.HEADER_TEXT)) {
								strTitleText = getIntent().getExtras()
										.getString(BaseAct.HEADER_TEXT);
							}
							SongListPagerFragment songListFragment = new SongListPagerFragment();
							if (alBaseAudio == null) {
								alBaseAudio = alHomeItems.get(i).getAlAudio();
								BASE_ARTIST_ID = LIST_ARTIST_ID;
							}
							Bundle args = new Bundle();
							args.putParcelableArrayList(
									"com.brabelor.musiclib.SONG_LIST",
									alHomeItems.get(i).getAlAudio());
							songListFragment.setArguments(args);
							replaceFragment(songListFragment, strTitleText,
									"SongListPagerFragment");
							txtvwHeaderTitle.setText(strTitleText);
						} else if (alHomeItems.get(i)
								.getItemFragment() == FavouriteListFragment.class) {
							String strTitleText = alHomeItems.get(i)
									.getStrTitleText();
							if (getIntent()
									.hasExtra(BaseAct.HEADER_TEXT)) {
								strTitleText = getIntent().getExtras()
										.getString(BaseAct.HEADER_TEXT);
							}

							replaceFragment(new FavouriteListFragment(),
									strTitleText,
									"FavouriteListFragment");
							txtvwHeaderTitle.setText(strTitleText);
						}
					}
				}
			} else {
				// With one list only the first home item is looked at, and only three song
				// fragment types are handled; any other type there leaves the frame empty.
				if (alHomeItems.get(0)
						.getItemFragment() == SongListFragment.class) {
					SongListFragment songListFragment = new SongListFragment();
					if (alBaseAudio == null) {
						alBaseAudio = alHomeItems.get(0).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle args = new Bundle();
					args.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST",
							alHomeItems.get(0).getAlAudio());
					songListFragment.setArguments(args);
					replaceFragment(songListFragment,
							alHomeItems.get(0).getStrTitleText(),
							"SongListFragment");
				} else if (alHomeItems.get(0)
						.getItemFragment() == SongExpListFragment.class) {
					SongExpListFragment songExpListFragment = new SongExpListFragment();
					if (alBaseAudio == null) {
						alBaseAudio = alHomeItems.get(0).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle args = new Bundle();
					args.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST",
							alHomeItems.get(0).getAlAudio());
					songExpListFragment.setArguments(args);
					replaceFragment(songExpListFragment,
							alHomeItems.get(0).getStrTitleText(),
							"SongExpListFragment");
				} else if (alHomeItems.get(0)
						.getItemFragment() == SongListPagerFragment.class) {
					SongListPagerFragment songListFragment = new SongListPagerFragment();
					if (alBaseAudio == null) {
						alBaseAudio = alHomeItems.get(0).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle args = new Bundle();
					args.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST",
							alHomeItems.get(0).getAlAudio());
					songListFragment.setArguments(args);
					replaceFragment(songListFragment,
							alHomeItems.get(0).getStrTitleText(),
							"SongListPagerFragment");
				}
			}
		}
	}

	/**
	 * Reads from the default shared preferences, the same store saveBooleanInPrefs writes to.
	 */
	private boolean getBooleanFromPrefs(String key, boolean defValue) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		return mPrefs.getBoolean(key, defValue);
	}

	/**
	 * Index of the saved quality in StreamingQualityOptionsItems, matched ignoring case. With
	 * nothing saved the default is the first option, so the result is 0; a saved string that
	 * matches no option gives -1. The result becomes the checked row of the quality dialog.
	 */
	private int getStreamingQualitySaved() {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String strOption = mPrefs.getString(
				"com.brabelor.musiclib.STREAMING_QUALITY",
				BaseActivity.StreamingQualityOptionsItems[0]);
		int iValue = 0;
		for (String str : BaseActivity.StreamingQualityOptionsItems) {
			if (str.equalsIgnoreCase(strOption)) {
				return iValue;
			}
			iValue++;
		}
		return -1;
	}

	/**
	 * Slides the more-apps carousel in over 800 ms, from one carousel height above its place down
	 * to its place; the show listener receives the animation events.
	 */
	private void headerSlideDown() {
		TranslateAnimation animation = new TranslateAnimation(0, 0,
				(0 - rclvwMoreApps.getHeight()), 0);
		animation.setDuration(800);
		animation.setAnimationListener(new MoreAppsShowAnimationListener(BaseAct.this));
		rclvwMoreApps.startAnimation(animation);
	}

	/**
	 * Reverse of headerSlideDown: moves the carousel up by its own height over 800 ms, with the
	 * hide listener receiving the events.
	 */
	private void headerSlideUp() {
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
				(0 - rclvwMoreApps.getHeight()));
		animation.setDuration(800);
		animation.setAnimationListener(new MoreAppsHideAnimationListener(BaseAct.this));
		rclvwMoreApps.startAnimation(animation);
	}

	/**
	 * Must run before this activity is created; onCreate finishes the activity when no
	 * configuration has been set.
	 */
	public static void initBaseEnt(BaseEnt mEnt) {
		baseEnt = mEnt;
	}

	/**
	 * Attaches this screen to a player that is already playing from an earlier screen by marking
	 * it as playing and starting the seek bar loop; a player that is not playing is left to
	 * resumeMediaPlayer in onResume.
	 */
	private void initPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				bSongPlaying = true;
				seekbarPlayingTimeUpdater();
				if (bSongPaused) {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
				} else {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				}
			} else if (bSongPaused) {
			}

		}
	}

	/**
	 * Needs mBaseEnt and mediaPlayer, both set in onCreate before the call. Views are looked up by
	 * the resource ids in the configuration, optional parts only when their flag is on, and the
	 * player's listeners are replaced by new ones bound to this activity, since the player is
	 * shared with earlier instances.
	 */
	private void initViews() {

		txtvwTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwSongTitle);
		imgvwPlayPause = (ImageView) findViewById(mBaseEnt.res_id_imgvwPlayPause);
		skBar = (SeekBar) findViewById(mBaseEnt.res_id_seekbar);
		imgvwPrev = (ImageView) findViewById(mBaseEnt.res_id_imgvwPrev);
		imgvwNext = (ImageView) findViewById(mBaseEnt.res_id_imgvwNext);
		imgvwDownload = (ImageView) findViewById(mBaseEnt.res_id_imgvwDownload);
		txtvwHeaderTitle = (TextView) findViewById(mBaseEnt.res_id_txtvwHeaderTitle);
		txtvwCurrTime = (TextView) findViewById(mBaseEnt.res_id_txtvwCurrTime);
		txtvwTotalTime = (TextView) findViewById(mBaseEnt.res_id_txtvwTotalTime);

		imgvwRepeat = (ImageView) findViewById(mBaseEnt.res_id_imgvwRepeat);

		// The carousel scrolls horizontally; fixed size lets the RecyclerView skip relayout of
		// itself when the adapter's items change.
		if (mBaseEnt.More_Apps_Corousel_Required) {

			rclvwMoreApps = (RecyclerView) findViewById(mBaseEnt.res_id_rclvwMoreApps);

			layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

			rclvwMoreApps.setHasFixedSize(true);
			rclvwMoreApps.setLayoutManager(layoutManager);

			if (alMoreApps != null && alMoreApps.size() > 0) {
				moreAppsRVListAdapter = new MoreAppsRVListAdapter(this, alMoreApps,
						mBaseEnt);
				rclvwMoreApps.setAdapter(moreAppsRVListAdapter);
			}

			relativeLayoutMoreapp = (RelativeLayout) findViewById(mBaseEnt.res_id_relativelayoutMoreappsbtn);

			relativeLayoutMoreapp.setOnClickListener(new MoreAppsClickListener(BaseAct.this));
		}
		// InApp_Main is created before setupAdMob runs at the end of this method, because
		// setupAdMob asks it whether the ads-free product was bought.
		if (mBaseEnt.IN_APP_PURCHASE_REQUIRED) {
			inApp_Main = new InApp_Main(this);
			inApp_Main.setBASE_64_KEY(mBaseEnt.IN_APP_PURCHASE_BASE_64_KEY);
			imgvwIABAdsFree = (ImageView) findViewById(mBaseEnt.res_id_imgvwIABAdsFree);
			imgvwIABAdsFree.setOnClickListener(new AdsFreeClickListener(BaseAct.this));
			if (inApp_Main
					.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
				imgvwIABAdsFree.setVisibility(View.INVISIBLE);
			}
		}

		if(mBaseEnt.Share_Required){
			imgvwShare = (ImageView) findViewById(mBaseEnt.res_id_imgvwShare);
			imgvwShare.setOnClickListener(new ShareClickListener(BaseAct.this));
		}

		skBar.setOnSeekBarChangeListener(new SeekBarChangeListener(BaseAct.this));

		mediaPlayer.setOnPreparedListener(new PreparedListener(BaseAct.this));

		mediaPlayer.setOnErrorListener(new ErrorListener(BaseAct.this));

		mediaPlayer
				.setOnBufferingUpdateListener(new BufferingUpdateListener(BaseAct.this));
		mediaPlayer
				.setOnCompletionListener(new CompletionListener(BaseAct.this));

		// Hidden until checkLocalFile decides whether the current song still needs a download.
		imgvwDownload.setVisibility(View.INVISIBLE);
		imgvwDownload.setOnClickListener(new DownloadClickListener(BaseAct.this));

		imgvwPlayPause.setOnClickListener(new PlayPauseClickListener(BaseAct.this));

		imgvwNext.setOnClickListener(new NextClickListener(BaseAct.this));

		imgvwPrev.setOnClickListener(new PrevClickListener(BaseAct.this));

		if (mBaseEnt.Song_Repeat_Required) {
			imgvwRepeat.setOnClickListener(new RepeatClickListener(BaseAct.this));

			bRepeatOne = getBooleanFromPrefs("bRepeatOne", false);
			bRepeatAll = getBooleanFromPrefs("bRepeatAll", false);

			// If both preferences are true, repeat-one wins and repeat-all is cleared, so at most
			// one mode is active and the icon matches it.
			if (bRepeatOne) {
				bRepeatOne = true;
				bRepeatAll = false;
				imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOne);
			} else if (bRepeatAll) {
				bRepeatOne = false;
				bRepeatAll = true;
				imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatAll);
			} else {
				bRepeatAll = false;
				bRepeatOne = false;
				imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOff);
			}
		}

		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
		skBar.setMax(100);
		skBar.setProgress(0);

		// Order matters: firstFragment sets txtvwHeaderTitle found above, setupAdMob needs
		// inApp_Main, and initPlayer may start the seek loop, which uses the seek bar and time
		// views set up here.
		firstFragment();
		setupAdMob();
		initPlayer();
	}

	/**
	 * Makes the overflow menu button appear on devices with a hardware menu key by clearing
	 * ViewConfiguration's private sHasPermanentMenuKey through reflection; where the field is
	 * missing, the exception is logged and nothing changes.
	 */
	private void makeActionOverflowMenuShown() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			final Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			Log.d(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Mirror of the fragment back stack: replaceFragment pushes one StackCls with the fragment's
	 * tag and title, and onBackPressed and the menu handler pop it alongside FragmentManager pops.
	 */
	Stack<StackCls> tagStack = new Stack<StackCls>();

	/**
	 * Shared by the seek bar loop and the download countdown; removeCallbacks on it removes only
	 * the runnable passed, so the two don't cancel each other.
	 */
	public Handler handler = new NetworkCheckHandler(BaseAct.this);

	/**
	 * Swaps next into the main frame, records it on tagStack, and adds the transaction to the back
	 * stack under the tag of the fragment being replaced, because strFragmentTAG is updated only
	 * after the commit. The search icon is hidden and the header set to strName.
	 */
	private void replaceFragment(Fragment next, String strName,
			String fragmentTAG) {
		if (!tagStack.contains(strName)) {
			StackCls stackCls = new StackCls(fragmentTAG, strName);
			stackCls.strName = strName;
			stackCls.TAG = fragmentTAG;
			tagStack.push(stackCls);
		}
		// The flag is added only to an existing arguments bundle; a fragment built without
		// arguments keeps none.
		Bundle extra = next.getArguments();
		if (extra != null) {
			extra.putBoolean(REPLACE_FRAGMENT, true);
		}
		next.setArguments(extra);
		MyLog.d(TAG, "push in backstack " + fragmentTAG + " - " + tagStack.size());
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(mBaseEnt.res_id_frmlayMainLayout, next, fragmentTAG);
		ft.addToBackStack(strFragmentTAG);

		ft.commit();
		strFragmentTAG = fragmentTAG;
		if (imgvwSearchIcon != null) {
			imgvwSearchIcon.setVisibility(View.GONE);
		}
		txtvwHeaderTitle.setText(strName);

	}

	/**
	 * Brings the play button, seek bar and times in line with the shared player when the screen
	 * returns. A playing player sets paused false and playing true; otherwise paused is set and
	 * the bar reset. When playing and paused are then both set, a song the user paused, the bar
	 * and times show its current position and duration.
	 */
	private void resumeMediaPlayer() {
		if (alBaseAudio != null && alBaseAudio.size() != 0) {
		}
		if (mediaPlayer != null) {
			MyLog.d(TAG, "onResume: mediaPlayer.isPlaying() = "
					+ mediaPlayer.isPlaying());
			MyLog.d(TAG, " onResume: bSongPlaying = " + bSongPlaying);
			MyLog.d(TAG, " onResume: bSongPaused = " + bSongPaused);
			if (mediaPlayer.isPlaying()) {
				if (imgvwPlayPause != null) {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
				}
				if (skBar != null) {
					skBar.setVisibility(View.VISIBLE);
				}
				MyLog.d(TAG, "SONG DURATION in seconds = "
						+ (mediaPlayer.getDuration() / 1000));
				MyLog.d(TAG, "===== song is paused by user");
				bSongPaused = false;
				bSongPlaying = true;
			} else {
				if (imgvwPlayPause != null) {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				}
				skBar.setMax(1000);
				skBar.setProgress(0);
				bSongPaused = true;
			}
			seekbarPlayingTimeUpdater();
			if (bSongPlaying && bSongPaused) {
				if (skBar != null) {
					skBar.setMax(mediaPlayer.getDuration());
					skBar.setProgress(mediaPlayer.getCurrentPosition());
				}
				if (txtvwTotalTime != null) {
					txtvwTotalTime
							.setText(getTime(mediaPlayer.getDuration()));
				}
				if (txtvwCurrTime != null) {
					txtvwCurrTime
							.setText(getTime(mediaPlayer
									.getCurrentPosition()));
				}
			}
			if (bSongPaused) {
				MyLog.d(TAG, "Song is paused " + bSongPaused);
			} else {
				MyLog.d(TAG, "Song is not paused " + bSongPaused);
			}
		}
		if (txtvwTitle != null) {
			txtvwTitle.setText(strSongTitle);
		}
	}

	/**
	 * Re-reads the repeat mode from preferences so changes saved while this screen was away show
	 * up. When both flags are true none of the branches matches and the icon keeps its earlier
	 * image.
	 */
	private void resumeRepeatButton() {

		bRepeatOne = getBooleanFromPrefs("bRepeatOne", false);
		bRepeatAll = getBooleanFromPrefs("bRepeatAll", false);

		if (bRepeatOne == false && bRepeatAll == true) {
			imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatAll);
		} else if (bRepeatOne == false && bRepeatAll == false) {
			imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOff);
		} else if (bRepeatOne == true && bRepeatAll == false) {
			imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOne);
		}
	}

	/**
	 * commit writes synchronously, so the value is stored before the method returns.
	 */
	final void saveBooleanInPrefs(String key, boolean value) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor mEditor = mPrefs.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	/**
	 * Saved synchronously; startItemDownloading reads the saved name through getQualityFolder when
	 * it builds a path, and the toast asks the user to restart the app.
	 */
	private void saveStreamingQuality(String option) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor edit = mPrefs.edit();
		edit.putString("com.brabelor.musiclib.STREAMING_QUALITY", option);
		edit.commit();
		Toast.makeText(
				BaseAct.this,
				"Please exit and re-open the app to apply new settings",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Latest runnable posted by seekbarPlayingTimeUpdater; onDestroy clears it.
	 */
	Runnable playbackTimeRunnable;

	/**
	 * Each call posts a runnable on the handler, which calls this method again one second later.
	 * So once started, the loop keeps itself going every
	 * second until onDestroy, and each further call from outside adds one more such chain.
	 */
	final void seekbarPlayingTimeUpdater() {

		playbackTimeRunnable = new PlaybackTimeRunnable(BaseAct.this);

		handler.postDelayed(playbackTimeRunnable, 1000);
		// Within range and while playing, the bar works in milliseconds: progress is the position
		// and max the duration.
		if (skBar.getProgress() <= skBar.getMax()) {
			if (bSongPlaying) {
				skBar.setProgress(mediaPlayer.getCurrentPosition());
				skBar.setMax(mediaPlayer.getDuration());
			}
			// Times are shown only while the position lies before the end; at or past the end both
			// read 00:00.
			if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
				txtvwCurrTime.setText(getTime(mediaPlayer
						.getCurrentPosition()));
				txtvwTotalTime
						.setText(getTime(mediaPlayer.getDuration()));
				txtvwTitle.setText(strSongTitle);
			} else {
				txtvwCurrTime.setText(getTime(0));
				txtvwTotalTime.setText(getTime(0));
			}
		} else {
			skBar.setMax(1000);
			skBar.setProgress(0);
		}
		// Once playback is running, any waiting dialog is closed and the button shows pause; a
		// stopped player not paused by the user gets an empty bar scaled from 0 to 1000.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}
				imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
			} else {
				if (!bSongPaused) {
					skBar.setMax(1000);
					skBar.setProgress(0);
				}
			}
		} else {

			if (!bSongPaused) {
				skBar.setMax(1000);
				skBar.setProgress(0);
			}

		}
	}

	ServiceConnection serviceConnection = new NotificationServiceConnection(BaseAct.this);

	/**
	 * Posts or replaces the ongoing now-playing notification under iNotificationID when the
	 * configuration asks for it. Tapping it opens the home activity named by
	 * notificationEnt.HomeActClass, a flattened component name, as single top and brought to
	 * front, with the current header as HEADER_TEXT so firstFragment can restore the title.
	 */
	final void sendNotification() {

		if (mBaseEnt.Song_Notification_Required) {
			Intent intent = new Intent();
			ComponentName cn = ComponentName
					.unflattenFromString(mBaseEnt.notificationEnt.HomeActClass);
			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			intent.putExtra(strPlayFrom, true);
			intent.putExtra(HEADER_TEXT, txtvwHeaderTitle.getText()
					.toString());

			NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification;

			// Before Honeycomb the legacy constructor and setLatestEventInfo are used; later
			// versions use NotificationCompat with a TaskStackBuilder, so back from the opened
			// activity follows the home activity's declared parent chain.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
						intent, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				notification = new Notification(
						mBaseEnt.notificationEnt.Small_Icon_Res_ID,
						"Now Playing - " + strSongTitle,
						System.currentTimeMillis());
				// FLAG_NO_CLEAR keeps the notification through clear-all; removeNotification
				// cancels it by the same id.
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.flags |= Notification.FLAG_NO_CLEAR;

				notification.setLatestEventInfo(this,
						mBaseEnt.notificationEnt.Content_Title,
						"Now Playing - " + strSongTitle, contentIntent);
				nManager.notify(iNotificationID, notification);
			} else {

				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

				// Add the intent, which inflates the back stack
				stackBuilder.addNextIntent(intent);
				// Add the parent stack of the home activity
				stackBuilder.addParentStack(ComponentName
						.unflattenFromString(mBaseEnt.notificationEnt.HomeActClass));

				// Get a PendingIntent containing the entire back stack
				PendingIntent contentIntent = stackBuilder.getPendingIntent(0,
						PendingIntent.FLAG_CANCEL_CURRENT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				notification = new NotificationCompat.Builder(this)
						.setContentIntent(contentIntent)
						.setSmallIcon(mBaseEnt.notificationEnt.Small_Icon_Res_ID)
						.setTicker("Now Playing - " + strSongTitle)
						.setWhen(System.currentTimeMillis())
						.setContentTitle(mBaseEnt.notificationEnt.Content_Title)
						.setContentText("Now Playing - " + strSongTitle)
						.build();
				notification.defaults = Notification.DEFAULT_LIGHTS;
				notification.flags |= Notification.FLAG_NO_CLEAR;
				nManager.notify(iNotificationID, notification);
			}

			MyLog.d(TAG, "sendNotification " + iNotificationID);
		}
	}

	/**
	 * Loads the banner unless the ads-free product has been bought, with the emulator registered
	 * as a test device and the child-directed tag added when configured. When offline the banner
	 * is hidden after the request is made.
	 */
	private void setupAdMob() {
		if (mBaseEnt.Admob_Banner_Required) {
			mAdView = (AdView) findViewById(mBaseEnt.res_id_adview);
			AdRequest.Builder adRequest = new AdRequest.Builder();

			adRequest.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

			if (mBaseEnt.ChildDirectedTreatment_Required) {
				adRequest.tagForChildDirectedTreatment(mBaseEnt.ChildDirectedTreatment_Flag);
			}

			AdRequest adRequestNew = adRequest.build();
			mAdView.setAdListener(new BannerAdListener(BaseAct.this));
			if (mBaseEnt.IN_APP_PURCHASE_REQUIRED) {
				if (!inApp_Main
						.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
					mAdView.loadAd(adRequestNew);
				} else {
					mAdView.setVisibility(View.GONE);
				}
			} else {
				mAdView.loadAd(adRequestNew);
			}
			if (!mUtilities.isOnline()) {
				mAdView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Asks before opening strLink; the dialog ignores back and outside taps, so the user must pick
	 * Yes, whose listener receives the link, or No.
	 */
	private void showYesNoDialog(final String strLink) {

		ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);

		AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();

		String strAppName = strLink.replace("http://www.", "");
		strAppName = strAppName.substring(0,
				strAppName.indexOf(".com") + 4);
		alertDialog.setMessage("Redirecting to " + strLink
				+ " \nDo you want to continue?");
		alertDialog.setTitle(AppConstants.DialogTitle);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
				new RedirectYesClickListener(BaseAct.this, strLink));
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
				new RedirectNoClickListener(BaseAct.this));

		alertDialog.show();
	}

	/**
	 * True when position lies in the layout manager's visible range, e.g. first 2 and last 5 with
	 * position 4; false when no layout manager is given.
	 */
	public boolean checkIfVisible(LinearLayoutManager layoutManager,
			int position) {
		if (layoutManager == null) {
			return false;
		}
		int first = layoutManager.findFirstVisibleItemPosition();
		int last = layoutManager.findLastVisibleItemPosition();
		for (int i = first; i <= last; i++) {
			if (position == i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Decides whether the current song, strSongURL, plays from disk. A completed download gives a
	 * file path, and the result is true only if that file still exists. Without a path the
	 * download button is hidden while a download of the song is in progress and shown otherwise.
	 */
	protected boolean checkLocalFile() {
		boolean bCheck = false;
		if (downloadManager.getStatus(strSongURL) == DownloadManager.Status.COMPLETE) {
			strLocalSongURL = downloadManager.getFilePath(strSongURL);
		} else {
			strLocalSongURL = null;
		}
		if (strLocalSongURL == null) {
			if (downloadManager.getStatus(strSongURL) == DownloadManager.Status.IN_PROGRESS) {
				imgvwDownload.setVisibility(View.INVISIBLE);
			} else {
				imgvwDownload.setVisibility(View.VISIBLE);
			}

			MyLog.d(TAG, "no download file = " + strSongURL);
			isLocalFile = false;
			return false;
		}

		if (new File(strLocalSongURL).exists()) {
			imgvwDownload.setVisibility(View.INVISIBLE);
			MyLog.d(TAG, "playing local file = " + strLocalSongURL);
			isLocalFile = true;
			bCheck = true;
		} else {
			if (strFragmentTAG == "Songs") {
				imgvwDownload.setVisibility(View.VISIBLE);
			}
			MyLog.d(TAG, "no local file = " + strLocalSongURL);
			isLocalFile = false;
			bCheck = false;
		}
		return bCheck;
	}

	/**
	 * Opens a chooser for sharing the app as plain text; besides the standard subject, text and
	 * title extras, name, description, caption and link carry the same values. When offline a
	 * toast follows the chooser.
	 */
	public void createShareIntent() {

		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
		sendIntent.putExtra(Intent.EXTRA_TEXT, mBaseEnt.EXTRA_TEXT);
		sendIntent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
		sendIntent.putExtra("name", mBaseEnt.EXTRA_SUBJECT);
		sendIntent.putExtra("description", mBaseEnt.EXTRA_TEXT);
		sendIntent.putExtra("caption", mBaseEnt.EXTRA_TITLE);
		sendIntent.putExtra("link",
				mBaseEnt.BITLY_LINK);

		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,
				mBaseEnt.CHOOSER_TITLE));

		if(!mUtilities.isOnline()){
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}

	}

	/**
	 * Same extras, but the text names the song and ends with the app link; this variant makes no
	 * network check.
	 */
	public void createShareIntent(String strSongName) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);

		sendIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "I am listening to '"
				+ strSongName
				+ "' song from "
				+ mBaseEnt.EXTRA_SUBJECT
				+ ". Now you can also listen, download the app at "
				+ mBaseEnt.BITLY_LINK);
		sendIntent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
		sendIntent.putExtra("name", mBaseEnt.EXTRA_SUBJECT);
		sendIntent.putExtra("description", mBaseEnt.EXTRA_TEXT);
		sendIntent.putExtra("caption", mBaseEnt.EXTRA_TITLE);
		sendIntent.putExtra("link",
				mBaseEnt.BITLY_LINK);

		sendIntent.setType("text/plain");
		startActivity(Intent.createChooser(sendIntent,
				mBaseEnt.CHOOSER_TITLE));

	}

	/**
	 * Stays -1 unless the activity was opened with FIRST_FRAGMENT_INDEX; onBackPressed then
	 * finishes when the header shows that item's title.
	 */
	int iFragIndex = -1;

	/**
	 * Maps the saved quality name to a download subfolder, ignoring case: 2G/EDGE to 2G, 3G/Wi-Fi
	 * to 3G, HIGH to HIGH. Any other value, or none saved, gives an empty string, and the path
	 * built in startItemDownloading then holds two separators in a row.
	 */
	public String getQualityFolder() {
		String strFolder = "";
		String strQuality = getStreamingQualitySavedName();
		if (strQuality.equalsIgnoreCase("2G/EDGE")) {
			strFolder = "2G";
		} else if (strQuality.equalsIgnoreCase("3G/Wi-Fi")) {
			strFolder = "3G";
		} else if (strQuality.equalsIgnoreCase("HIGH")) {
			strFolder = "HIGH";
		}
		return strFolder;
	}

	/**
	 * Like getStreamingQualitySaved but with an empty default, so with nothing saved it returns -1
	 * instead of 0.
	 */
	public int getStreamingQualitySavedIndex() {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String strOption = mPrefs.getString(
				"com.brabelor.musiclib.STREAMING_QUALITY", "");

		int iValue = 0;
		for (String str : BaseActivity.StreamingQualityOptionsItems) {
			if (str.equalsIgnoreCase(strOption)) {
				return iValue;
			}
			iValue++;
		}
		return -1;
	}

	public String getStreamingQualitySavedName() {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		String strOption = mPrefs.getString(
				"com.brabelor.musiclib.STREAMING_QUALITY", "");
		return strOption;
	}

	/**
	 * Formats milliseconds as mm:ss: 125000 gives 125 s, that is 2 min 5 s, shown as 02:05.
	 * Minutes over 60 become 00, so 3700000 ms reads 00:40. Negative input such as -5000 builds
	 * 00:0-5, which the length check turns into 00:00. Whatever the input, playing false with
	 * paused true gives 00:00.
	 */
	protected String getTime(int millis) {
		int seconds = millis / 1000;
		int mins, secs;

		mins = seconds / 60;
		secs = seconds % 60;

		String time;

		String secStr = Integer.toString(secs);
		String minStr = Integer.toString(mins);

		if (mins < 10) {
			minStr = "0" + minStr;
		}
		if (mins > 60) {
			minStr = "00";
		}
		if (secs < 10) {
			secStr = "0" + secStr;
		}
		if (secs > 60) {
			secStr = "00";
		}

		time = minStr + ":" + secStr;

		if (time.length() > 5) {
			time = "00:00";
		}

		if (bSongPlaying || !bSongPaused) {

		} else {
			time = "00:00";
		}

		return time;
	}

	protected void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	/**
	 * -1 means idle; startDownTimer loads DOWN_TIME on its first call and counts down by one on
	 * each call.
	 */
	protected int timer = -1;
	public static Runnable downTimerRunnable;

	/**
	 * Cancels a pending countdown tick and returns timer to idle, so the next startDownTimer
	 * starts again from DOWN_TIME.
	 */
	public void resetDownTimer() {
		handler.removeCallbacks(downTimerRunnable);
		timer = -1;

		if (progressDialog != null) {
			progressDialog.setMessage("Please wait...");
		}

	}

	// counts down once per second and starts playback when it reaches zero
	public void startDownTimer() {
		// A fresh runnable on each call; only the newest is held in downTimerRunnable, which is
		// the one resetDownTimer removes.
		downTimerRunnable = new DownTimerRunnable(BaseAct.this);

		// From idle the first call loads 15 and drops it to 14, posting the next tick one second
		// later. A call with timer at 1 drops it to 0, which resets it to -1, calls
		// startOnPrepared and removes the tick just posted.
		if (timer == -1) {
			timer = DOWN_TIME;
		}
		if (timer > 0 && timer <= DOWN_TIME) {
			timer--;
			handler.postDelayed(downTimerRunnable, 1000);
		}
		if (timer == 0) {
			timer = -1;
			startOnPrepared();
			handler.removeCallbacks(downTimerRunnable);
		}
		// A percent dialog is opened when none exists, so the countdown message has a dialog to
		// show in.
		if (progressDialog == null) {
			showPercentDialog();
		}
		if (progressDialog != null) {
			progressDialog.setMessage("Almost there..." + "\n" + timer
					+ " seconds");
		}
		MyLog.d(TAG, "startDownTimer = " + timer);
	}

	/**
	 * Resolves back in order: leaving the first home item's screen exits, by dialog or finish per
	 * Exit_From_Here; leaving the screen opened by FIRST_FRAGMENT_INDEX finishes; otherwise one
	 * fragment is popped with tagStack kept in step; with one or no back stack entries the
	 * activity exits.
	 */
	@Override
	public void onBackPressed() {

		// tagStack's top carrying the first home item's title counts as the home screen.
		if (NUM_OF_ARTIST >= 1 && alHomeItems != null
				&& alHomeItems.size() > 0 && !tagStack.isEmpty()
				&& tagStack.peek() != null) {
			if (alHomeItems.get(0)
					.getStrTitleText().equalsIgnoreCase(
							tagStack.peek().strName)) {
				if (mBaseEnt.Exit_From_Here) {
					showExitDialog();
				} else {
					finish();
				}
				return;
			}
		}

		if (iFragIndex != -1) {
			String strHeader = txtvwHeaderTitle.getText().toString();
			if (alHomeItems.get(iFragIndex).getStrTitleText()
					.equalsIgnoreCase(strHeader)) {
				finish();
				return;
			}
		}

		FragmentManager fragmentManager = getSupportFragmentManager();

		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStack();

			if (!tagStack.isEmpty()) {
				StackCls temp = tagStack.pop();
				Log.i(TAG, "" + temp + " popping backstack " + tagStack.size());
			}

			// The entry now on top becomes current: its tag goes to strFragmentTAG and its title
			// to the header.
			if (!tagStack.isEmpty()) {
				StackCls stackCls = tagStack.peek();
				strFragmentTAG = stackCls.TAG;
				String strName = stackCls.strName;
				// The loop has no break, so with duplicate titles the last matching index wins.
				for (int i = 0; i < alHomeItems.size(); i++) { // point
															// LIST_ARTIST_ID at
															// the shown list
					if (strName.equalsIgnoreCase(alHomeItems.get(i)
							.getStrTitleText())) {
						LIST_ARTIST_ID = i;
					}

				}
				txtvwHeaderTitle.setText(stackCls.strName);
			}

			if (alHomeItems != null) {
				if (strFragmentTAG
						.equalsIgnoreCase(alHomeItems.get(0).getStrTitleText())) {
					clearBackStack();
				}
			}

			Log.i(TAG, "" + strFragmentTAG + " current backstack "
					+ tagStack.size());
		} else {
			// Every fragment, the first included, goes onto the back stack, so popping the last
			// entry would leave the frame empty; the activity exits instead.
			Log.i(TAG, "nothing on backstack, calling super");

			if (baseEnt != null) {
				if (baseEnt.Exit_From_Here) {
					showExitDialog();
				} else {
					finish();
				}
			} else {
				finish();

			}
		}

	}

	/**
	 * Binds NotificationService (unbound in onDestroy), takes the configuration, builds layout and
	 * toolbar, configures downloads, creates the shared player if needed, and reads extras into
	 * the static navigation fields before initViews, which depends on all of them; the call-state
	 * listener starts last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		makeActionOverflowMenuShown();

		Intent i = new Intent(this, NotificationService.class);
		bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);

		mUtilities = new Utilities(this);

		if (baseEnt != null) {
			mBaseEnt = baseEnt;
		}
		if (mBaseEnt == null) {
			mBaseEnt = baseEnt;
		}

		if (mBaseEnt != null) {

			setContentView(mBaseEnt.res_layout_base_screen);

			setSupportActionBar((Toolbar)findViewById(mBaseEnt.res_id_toolbar));

			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(mBaseEnt.action_bar_color));

			// Downloads continue in the background and over cellular data, start on their own, and
			// at most MAX_DOWNLOADS run at a time.
			downloadManager = getDownloadManager();
			if (downloadManager != null) {
				downloadManager.setDownloadBackgroud(true);
				downloadManager.setDownloadCellular(true);
				downloadManager.setDownloadAutoStart(true);
				downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
			}

			// to use Volume Button for Music
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// Created once; later instances reuse the same player, which may already be playing.
			if (mediaPlayer == null) {
				mediaPlayer = new BrabelorMediaPlayer();
			}

			Intent intent = getIntent();
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
			}
			// Extras replace the static lists and indexes only when present; otherwise values left
			// by an earlier instance stay.
			if (intent.hasExtra(HOME_ITEMS_LIST)) {
				alHomeItems = intent
						.getParcelableArrayListExtra(HOME_ITEMS_LIST);
			}
			if (intent.hasExtra(BaseAct.MORE_APPS_LIST)) {
				alMoreApps = intent
						.getParcelableArrayListExtra(BaseAct.MORE_APPS_LIST);
			}

			if (intent.hasExtra("LIST_ARTIST_ID")) {
				LIST_ARTIST_ID = intent.getExtras().getInt(
						"LIST_ARTIST_ID");
				MyLog.d(TAG, "LIST_ARTIST_ID = " + LIST_ARTIST_ID);
			}
			if (intent.hasExtra("FAVOURITE_LIST_ID")) {
				FavouriteListActivity.FAVOURITE_LIST_ID = intent.getExtras()
						.getInt("FAVOURITE_LIST_ID");
				MyLog.d(TAG, "FAVOURITE_LIST_ID = "
						+ FavouriteListActivity.FAVOURITE_LIST_ID);
			}
			if (intent.hasExtra("BASE_ARTIST_ID")) {
				BASE_ARTIST_ID = intent.getExtras().getInt(
						"BASE_ARTIST_ID");
				MyLog.d(TAG, "BASE_ARTIST_ID = " + BASE_ARTIST_ID);
			}
			if (intent.hasExtra("NUM_OF_ARTIST")) {
				NUM_OF_ARTIST = intent.getExtras().getInt(
						"NUM_OF_ARTIST");
				MyLog.d(TAG, "NUM_OF_ARTIST = " + NUM_OF_ARTIST);
			}
			if (intent.hasExtra("PLAY_SONG_NUMBER")) {
				PLAY_SONG_NUMBER = intent.getExtras().getInt(
						"PLAY_SONG_NUMBER");
				MyLog.d(TAG, "PLAY_SONG_NUMBER = " + PLAY_SONG_NUMBER);
			}

			initViews();
			mCallStateListner = new CallStateListner();
			TelephonyManager mTelephonyManager;
			mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyManager != null) {
				mTelephonyManager.listen(mCallStateListner,
						PhoneStateListener.LISTEN_CALL_STATE);
			}
		} else {
			sendBroadcast(new Intent(getApplicationContext().getPackageName()
					+ ".RESTART_APP"));
			removeNotification();
			setResult(5);
			finish();
		}
	}

	/**
	 * Adds one menu entry per home item, using the item's index as its id and its title as the
	 * text, with an icon only when the resource id is not zero. From Honeycomb on the entries sit
	 * in one Option submenu shown in the bar; earlier each entry is its own submenu.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onCreateOptionsMenu(Menu menu) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SubMenu subMenu = menu.addSubMenu("Option");
			if (mBaseEnt.res_drawable_menu_icon != -1) {
				subMenu.setIcon(mBaseEnt.res_drawable_menu_icon);
			}
			for (int i = 0; i < alHomeItems.size(); i++) {
				MenuItem item;
				if (alHomeItems.get(i).getImgvwIconResID() == 0) {
					item = subMenu.add(
							Menu.NONE,
							i,
							0,
							alHomeItems.get(i)
									.getStrTitleText());
				} else {
					item = subMenu.add(
							Menu.NONE,
							i,
							0,
							alHomeItems.get(i)
									.getStrTitleText());
					item.setIcon(alHomeItems.get(i)
							.getImgvwIconResID());
				}
			}
			MenuItem item = subMenu.getItem();
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {

			for (int i = 0; i < alHomeItems.size(); i++) {
				SubMenu item;
				if (alHomeItems.get(i).getImgvwIconResID() == 0) {
					item = menu.addSubMenu(
							Menu.NONE,
							i,
							0,
							alHomeItems.get(i)
									.getStrTitleText());
				} else {
					item = menu.addSubMenu(
							Menu.NONE,
							i,
							0,
							alHomeItems.get(i)
									.getStrTitleText());
					item.setIcon(alHomeItems.get(i)
							.getImgvwIconResID());
				}

			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Unbinds the service bound in onCreate and stops call-state updates with LISTEN_NONE before
	 * the activity goes away.
	 */
	@Override
	protected void onDestroy() {
		unbindService(serviceConnection);
		// Each pending tick of the seek bar loop finds no playbackTimeRunnable and ends its chain.
		playbackTimeRunnable = null;
		if (mCallStateListner != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mCallStateListner,
					PhoneStateListener.LISTEN_NONE);
		}
		super.onDestroy();
	}

	/**
	 * Status changes reported through this overload are ignored here.
	 */
	@Override
	public void onDownloadStatusChanged(DownloadManager.Status status, String url,
			String filePath) {

	}

	/**
	 * Forwards a download status to the registered listener only while online; progress below is
	 * forwarded regardless of the network.
	 */
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url,
			String filePath) {
		if (mUtilities.isOnline()) {
			if (downloadListener != null) {
				downloadListener.onDownloadStatusChanged(status, url, filePath);
			}
		}
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		if (downloadListener != null) {
			downloadListener.onItemDownloadProgressChanged(url, progress);
		}
	}

	/**
	 * Maps the chosen title to its home item. Choosing the title already in the header consumes
	 * the event with no change. Special items open the link dialog, share, or quality settings;
	 * fragment items reuse an entry already on tagStack by popping back to it, or else push a new
	 * fragment. An item with none of these types finishes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		String strTitle = item.getTitle().toString();

		Class compareClass = null;
		int iPos = -1;

		for (int i = 0; i < alHomeItems.size(); i++) {
			if (strTitle == alHomeItems.get(i).getStrTitleText()) {
				compareClass = alHomeItems.get(i).getItemFragment();
				iPos = i;
				break;
			}
		}

		if (strTitle.equalsIgnoreCase(txtvwHeaderTitle.getText().toString())) {
			return true;
		}

		// iPos stays -1 when no home item matched, and then only the default handling below runs.
		if (iPos != -1) {
			if (alHomeItems.get(iPos).isMoreAppsRequired()) {
				showYesNoDialog(
						alHomeItems.get(iPos).getMoreAppsLink());
			} else if (alHomeItems.get(iPos).isShareAppRequired()) {
				createShareIntent();
			} else if (alHomeItems.get(iPos).isSettingRequired()) {
				showStreamingQualityOptionsDialog();
			} else if (compareClass == SongListFragment.class) {
				// With several lists, StackCls equality on tag and title tells the song lists
				// apart, and LIST_ARTIST_ID follows a newly shown list.
				if (NUM_OF_ARTIST > 1) {
					StackCls stackCls = new StackCls(
							"SongListFragment", strTitle);
					if (tagStack.contains(stackCls)) {
						FragmentManager fm = getSupportFragmentManager();
						if (fm.getBackStackEntryCount() > 1) {
							// same fragment already on the stack: pop back to
							// it instead of creating a new one
							fm.popBackStack();
						}
					} else {
						SongListFragment songListFragment = new SongListFragment();
						Bundle args = new Bundle();
						args.putParcelableArrayList(
								"com.brabelor.musiclib.SONG_LIST",
								alHomeItems.get(iPos).getAlAudio());
						songListFragment.setArguments(args);
						replaceFragment(songListFragment, strTitle,
								"SongListFragment");
						LIST_ARTIST_ID = iPos;
					}
					txtvwHeaderTitle.setText(strTitle);

				} else {
					// With a single list, nothing happens while the song list is already the shown
					// fragment.
					if (strFragmentTAG != "SongListFragment") {
						StackCls stackCls = new StackCls(
								"SongListFragment",
								alHomeItems.get(iPos).getStrTitleText());
						if (tagStack.contains(stackCls)) {
							FragmentManager fm = getSupportFragmentManager();
							if (fm.getBackStackEntryCount() > 1) {
								// same fragment already on the stack: pop back
								// to it instead of creating a new one
								fm.popBackStack();
							}
						} else {
							SongListFragment songListFragment = new SongListFragment();
							Bundle args = new Bundle();
							args.putParcelableArrayList(
									"com.brabelor.musiclib.SONG_LIST",
									alHomeItems.get(iPos).getAlAudio());
							songListFragment.setArguments(args);
							replaceFragment(songListFragment, strTitle,
									"SongListFragment");
						}
						txtvwHeaderTitle.setText(strTitle);
					}
				}
			} else if (compareClass == SongListPagerFragment.class) {
				StackCls stackCls = new StackCls(
						"SongListPagerFragment",
						alHomeItems.get(iPos).getStrTitleText());
				if (tagStack.contains(stackCls)) {
					FragmentManager fm = getSupportFragmentManager();
					if (fm.getBackStackEntryCount() > 1) {
						// same fragment already on the stack: pop back to it
						// instead of creating a new one
						while (!tagStack.peek().equals(stackCls)) {
							fm.popBackStack();
							tagStack.pop();
						}
						strFragmentTAG = tagStack.peek().TAG;
					}
				} else {
					SongListPagerFragment songListFragment = new SongListPagerFragment();
					Bundle args = new Bundle();
					args.putParcelableArrayList(
							"com.brabelor.musiclib.SONG_LIST",
							alHomeItems.get(iPos).getAlAudio());
					songListFragment.setArguments(args);
					replaceFragment(songListFragment, strTitle,
							"SongListFragment");
				}
				txtvwHeaderTitle.setText(strTitle);
			} else if (compareClass == SongExpListFragment.class) {
				if (NUM_OF_ARTIST > 1) {
					StackCls stackCls = new StackCls(
							"SongExpListFragment",
							strTitle);
					if (tagStack.contains(stackCls)) {
						FragmentManager fm = getSupportFragmentManager();
						if (fm.getBackStackEntryCount() > 1) {
							// same fragment already on the stack: pop back to
							// it instead of creating a new one
							fm.popBackStack();
						}
					} else {
						SongExpListFragment songExpListFragment = new SongExpListFragment();
						Bundle args = new Bundle();
						args.putParcelableArrayList(
								"com.brabelor.musiclib.SONG_LIST",
								alHomeItems.get(iPos).getAlAudio());
						songExpListFragment.setArguments(args);
						replaceFragment(songExpListFragment, strTitle,
								"SongListFragment");
					}
					txtvwHeaderTitle.setText(strTitle);

				} else {
					if (strFragmentTAG != "SongExpListFragment") {
						StackCls stackCls = new StackCls(
								"SongExpListFragment",
								strTitle);
						if (tagStack.contains(stackCls)) {
							FragmentManager fm = getSupportFragmentManager();
							if (fm.getBackStackEntryCount() > 1) {
								// same fragment already on the stack: pop back
								// to it instead of creating a new one
								fm.popBackStack();
								tagStack.pop();
								strFragmentTAG = tagStack.peek().TAG;
							}
						} else {
							SongExpListFragment songExpListFragment = new SongExpListFragment();
							Bundle args = new Bundle();
							args.putParcelableArrayList(
									"com.brabelor.musiclib.SONG_LIST",
									alHomeItems.get(iPos).getAlAudio());
							songExpListFragment.setArguments(args);
							replaceFragment(
									songExpListFragment,
									strTitle,
									"SongExpListFragment");
						}
						txtvwHeaderTitle.setText(strTitle);
					}
				}
			} else if (compareClass == VideoListFragment.class) {
				StackCls stackCls = new StackCls(
						"VideoListFragment", strTitle);
				if (tagStack.contains(stackCls)) {
					FragmentManager fm = getSupportFragmentManager();
					if (fm.getBackStackEntryCount() > 1) {
						// same fragment already on the stack: pop back to it
						// instead of creating a new one
						fm.popBackStack();
						tagStack.pop();
						strFragmentTAG = tagStack.peek().TAG;

					}
				} else {
					VideoListFragment videoListFragment = new VideoListFragment();

					Bundle args = new Bundle();
					args.putParcelableArrayList(
							"com.brabelor.musiclib.VIDEO_LIST",
							alHomeItems.get(iPos).getAlVideo());
					videoListFragment.setArguments(args);

					replaceFragment(videoListFragment, strTitle,
							"VideoListFragment");
				}
			} else if (compareClass == WallpaperGridFragment.class) {
				StackCls stackCls = new StackCls(
						"WallpaperListFragment",
						strTitle);
				if (tagStack.contains(stackCls)) {
					FragmentManager fm = getSupportFragmentManager();
					if (fm.getBackStackEntryCount() > 1) {
						// same fragment already on the stack: pop back to it
						// instead of creating a new one
						fm.popBackStack();
						tagStack.pop();
						strFragmentTAG = tagStack.peek().TAG;

					}
				} else {
					WallpaperGridFragment gridFragment = new WallpaperGridFragment();

					Bundle args = new Bundle();
					args.putParcelableArrayList(
							"com.brabelor.musiclib.WALLPAPER_LIST",
							alHomeItems.get(iPos).getAlWallpaper());
					gridFragment.setArguments(args);
					replaceFragment(gridFragment,
							alHomeItems.get(iPos).getStrTitleText(),
							"WallpaperListFragment");
				}
			} else if (compareClass == AboutUsFragment.class) {
				if (strFragmentTAG != "AboutUsFragment") {
					if (tagStack.contains("AboutUsFragment")) {
						FragmentManager fm = getSupportFragmentManager();
						if (fm.getBackStackEntryCount() > 1) {
							// same fragment already on the stack: pop back to
							// it instead of creating a new one
							fm.popBackStack();
							tagStack.pop();
							strFragmentTAG = tagStack.peek().TAG;
						}
					} else {
						replaceFragment(new AboutUsFragment(), strTitle,
								"AboutUsFragment");
					}
					txtvwHeaderTitle.setText(strTitle);
				}
			} else if (compareClass == FavouriteListFragment.class) {
				if (strFragmentTAG != "FavouriteListFragment") {
					if (tagStack.contains("FavouriteListFragment")) {
						FragmentManager fm = getSupportFragmentManager();
						if (fm.getBackStackEntryCount() > 1) {
							// same fragment already on the stack: pop back to
							// it instead of creating a new one
							fm.popBackStack();
							tagStack.pop();
							strFragmentTAG = tagStack.peek().TAG;
						}
					} else {

						replaceFragment(new FavouriteListFragment(),
								strTitle,
								"FavouriteListFragment");
					}
					txtvwHeaderTitle.setText(strTitle);
				}
			} else {
				finish();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * bShowAds goes false as soon as the screen leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		bShowAds = false;
	}

	/**
	 * All steps run inside one try, so an exception, for example a null static baseEnt, skips the
	 * remaining steps but still lets bShowAds become true.
	 */
	@Override
	protected void onResume() {
		try {
			super.onResume();

			resumeMediaPlayer();

			if (baseEnt.Song_Repeat_Required) {
				resumeRepeatButton();
			}

			if (mAdView != null) {
				mAdView.resume();
			}

			// Resumes downloads through the static DownloadManager.resumeAllDownload, only when
			// this activity obtained a manager.
			if (downloadManager != null) {
				DownloadManager.resumeAllDownload();
			}

			if (baseEnt.IN_APP_PURCHASE_REQUIRED) {
				if (inApp_Main != null) {
					if (inApp_Main.is_inApp_done(baseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
						if (imgvwIABAdsFree != null) {
							imgvwIABAdsFree.setVisibility(View.INVISIBLE);
						}
						if (mAdView != null) {
							mAdView.setVisibility(View.GONE);
						}
						// The purchase state is saved as a boolean preference keyed by the product
						// id on every resume.
						saveBooleanInPrefs(baseEnt.IN_APP_PURCHASE_PRODUCT_ID, true);
					} else {
						if (imgvwIABAdsFree != null) {
							imgvwIABAdsFree.setVisibility(View.VISIBLE);
						}
						saveBooleanInPrefs(baseEnt.IN_APP_PURCHASE_PRODUCT_ID, false);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		bShowAds = true;
	}

	/**
	 * Rows 0 to 2 of the quality dialog save the matching option; any other position is ignored.
	 */
	protected void onStreamingQualityOptionClicked(int position) {
		switch (position) {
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
	 * Pauses each downloader in the manager's list; needs downloadManager, which onCreate sets.
	 */
	protected void pauseAllDownloads() {
		for (Downloader downloader : downloadManager.getDownloadList()) {
			downloader.pause();
		}
	}

	/**
	 * Cancels the now-playing notification by the same id sendNotification used.
	 */
	public void removeNotification() {
		NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nManager.cancel(iNotificationID);

		MyLog.d(TAG, "removeNotification " + iNotificationID);
	}

	/**
	 * The values are inserted once. All rows of the same file are then deleted, and the values
	 * are inserted again. The URI of that last insert becomes the default ringtone, so only one
	 * row of this file is left.
	 */
	public void setAsRingTone(String filename, String title, String artist) {
		boolean flag = false;
		try {
			File file = new File(filename);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, title);
			// The MIME type is fixed to audio/mp3 whatever the file holds.
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, file.length());
			values.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
			values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
			values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
			values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);

			// Insert it into the database
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(file
					.getAbsolutePath());
			getContentResolver().insert(uri, values);

			getContentResolver().delete(uri,
					MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
			RingtoneManager.setActualDefaultRingtoneUri(
					BaseAct.this,
					RingtoneManager.TYPE_RINGTONE,
					getContentResolver()
							.insert(uri, values));
			// Any exception from the resolver or the ringtone setting skips this line and leads to
			// the failure toast.
			flag = true;
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		if (flag) {
			Toast toast = Toast.makeText(this,
					"'" + title + "' Ringtone set successfully",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			Toast toast = Toast.makeText(this,
					"'" + title + "' Ringtone was not set successfully",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	public void setHighlightListener(HighlightListener highlightListener) {
		this.highlightListener = highlightListener;
	}

	/**
	 * Shows title as the message of one reused dialog after closing any progress dialog; OK goes
	 * to AlertOkClickListener, back cancels the dialog but an outside tap does not. The dialog is
	 * returned to the caller.
	 */
	protected Dialog showAlertDialog(String title) {
		hideProgressDialog();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog.cancel();
		}
		if (alertDialog == null) {
			ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
			alertDialog = new AlertDialog.Builder(ctw).create();
		}
		alertDialog.setMessage(title);
		alertDialog.setTitle(AppConstants.DialogTitle);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(true);
		alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
				new AlertOkClickListener(BaseAct.this));
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Confirms exit with the app's label as the title; the positive and negative listeners decide
	 * what each answer does.
	 */
	@SuppressLint("InlinedApi")
	public void showExitDialog() {
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
		AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(ctw);

		exitDialogBuilder
				.setTitle("" + getString(getApplicationInfo().labelRes));
		exitDialogBuilder.setMessage("Are you sure you want to exit?");
		exitDialogBuilder.setPositiveButton("Yes. Exit", new ExitPositiveClickListener(BaseAct.this));
		exitDialogBuilder.setNegativeButton("No. Continue", new ExitNegativeClickListener(BaseAct.this));

		exitDialogBuilder.show();
	}

	protected void showFullScreenAd() {
	}

	/**
	 * Replaces the progress dialog with one themed by the activity and wired to
	 * PercentDialogCancelListener, the dialog the countdown writes into; an open alert is closed
	 * first, and exceptions while showing are printed and ignored.
	 */
	void showPercentDialog() {
		try {
			MyLog.d(TAG, "showPercentDialog from base activity");
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}

			progressDialog = new ProgressDialog(BaseAct.this);
			progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new PercentDialogCancelListener(BaseAct.this));
			progressDialog.setCanceledOnTouchOutside(false);
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as showPercentDialog, but themed with the device default, wired to
	 * ProgressCancelListener, and with no exception handling.
	 */
	protected void showProgressDialog() {
		MyLog.d(TAG, "showProgressDialog from base activity");
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
		progressDialog = new ProgressDialog(ctw);

		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new ProgressCancelListener(BaseAct.this));
		progressDialog.setCanceledOnTouchOutside(false);
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		progressDialog.show();
	}

	/**
	 * Single-choice list of quality options with the saved one checked, or none when
	 * getStreamingQualitySaved returns -1; a choice goes to StreamingQualityOptionClickListener.
	 */
	@SuppressLint("InlinedApi")
	protected void showStreamingQualityOptionsDialog() {
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctw);

		dialogBuilder.setTitle("Audio Quality Options");

		dialogBuilder.setSingleChoiceItems(
				BaseActivity.StreamingQualityOptionsItems,
				getStreamingQualitySaved(),
				new StreamingQualityOptionClickListener(BaseAct.this));
		dialogBuilder.setNegativeButton("Cancel",
				new StreamingQualityCancelClickListener(BaseAct.this));
		dialogBuilder.show();
	}

	/**
	 * Downloads the current song, using iPosition and strSongURL.
	 */
	protected void startDownloading() {
		startItemDownloading(iPosition, strSongURL);
	}

	/**
	 * Queues strUrl into a quality subfolder of the default download folder. With MAX_DOWNLOADS or
	 * more entries in the manager's list the request is refused and the button shown again. A
	 * completed download or a lack of free space on the card both lead to the same toast and no
	 * new download.
	 */
	public void startItemDownloading(int iPos, String strUrl) {
		boolean bFreeSpaceAvailableOnSDCard = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				if (iPos == iPosition) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				if (downloadManager.getStatus(strUrl) == DownloadManager.Status.COMPLETE || !bFreeSpaceAvailableOnSDCard) {
					mUtilities.showToast("Song Already Downloaded..");
				} else {

					String strFileName = "";
					// The file name is the text after the last slash: .../songs/track01.mp3 gives
					// track01.mp3, and a URL without a slash is used whole.
					strFileName += strUrl.substring((strUrl.lastIndexOf("/") + 1),
							strUrl.length());
					DownloadHelper mDownloadHelper = new DownloadHelper(this);
					String strPath = mDownloadHelper.getStrDefaultFolder()
							+ File.separator + getQualityFolder()
							+ File.separator;

					MyLog.d(TAG, "BaseAct path=" + strPath + "; filename="
							+ strFileName);

					downloadManager.addToDownloadList(strUrl, strPath,
							strFileName);

					downloadManager.getFilePath(strUrl);
					MyLog.d(TAG, "startItemDownloading saved url=" + strUrl
							+ "; path=" + strPath + "; filename=" + strFileName);
				}

			} else {
				mUtilities.showToast("we cannot add more than " + MAX_DOWNLOADS
						+ " files for downloading.");
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs once the player is ready, directly or when the countdown ends. Playback starts first,
	 * so getDuration below reads the real length; then the waiting dialog closes, the notification
	 * goes out, the flags and seek bar are set for the new song, the seek loop starts and the list
	 * is asked to highlight iPosition.
	 */
	protected void startOnPrepared() {
		mediaPlayer.start();
		hideProgressDialog();
		sendNotification();

		bSongPlaying = true;
		bSongPaused = false;
		imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
		skBar.setVisibility(View.VISIBLE);
		skBar.setMax(mediaPlayer.getDuration());
		skBar.setProgress(0);
		txtvwTotalTime.setText(getTime(mediaPlayer
				.getDuration()));
		txtvwCurrTime.setText(getTime(0));
		seekbarPlayingTimeUpdater();
		MyLog.d(TAG, "SONG DURATION in seconds = "
				+ (mediaPlayer.getDuration() / 1000));
		if (highlightListener != null) {
			highlightListener.highlightOnListItem(iPosition);
		}
	}

	// back stack entry: fragment tag and the title it was opened with
	class StackCls {
		String TAG;
		String strName;

		StackCls(String TAG, String strName) {
			this.TAG = TAG;
			this.strName = strName;
		}

		public String getStrName(){
			return strName;
		}

		public String getTAG() {
			return TAG;
		}

		/**
		 * Equality on tag and name together, with hashCode to match, lets tagStack.contains find
		 * an entry through a new StackCls built from the same tag and title.
		 */
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof StackCls)) {
				return false;
			}
			StackCls other = (StackCls) o;
			return (TAG == null ? other.TAG == null : TAG.equals(other.TAG))
					&& (strName == null ? other.strName == null : strName.equals(other.strName));
		}

		@Override
		public int hashCode() {
			return (TAG == null ? 0 : TAG.hashCode()) * 31
					+ (strName == null ? 0 : strName.hashCode());
		}
	}

	/**
	 * Pauses the shared player while a call rings or is active and, when the line goes idle,
	 * resumes only playback the call interrupted.
	 */
	private class CallStateListner extends PhoneStateListener {
		/**
		 * Holds the enclosing activity so the handlers below can update its play button.
		 */
		final BaseAct activity = BaseAct.this;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			switch (state) {
			// called when someone is ringing to this phone
			case TelephonyManager.CALL_STATE_RINGING:
				BaseAct.isPhoneRinging = true;
				// Ringing only touches playback when the incoming number is known.
				if (incomingNumber != null) {
					if (BaseAct.mediaPlayer != null) {
						// Normal, silent and vibrate ringer modes are handled the same way.
						switch (audioManager.getRingerMode()) {
						case AudioManager.RINGER_MODE_NORMAL:
							if (BaseAct.mediaPlayer.isPlaying()) {
								BaseAct.mediaPlayer.pause();
								// bSongPaused stays false, so the idle state resumes only playback the
								// call interrupted.
								BaseAct.bSongPlaying = true;
								activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
							} else if (!BaseAct.mediaPlayer.isPlaying()) {
								// Only a song the user paused is in the paused state; an idle, preparing or
								// prepared player would go into its error state on pause().
								if (BaseAct.bSongPlaying && BaseAct.bSongPaused) {
									BaseAct.mediaPlayer.pause();
								}
								activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
							}
							break;
						case AudioManager.RINGER_MODE_SILENT:
						case AudioManager.RINGER_MODE_VIBRATE:
							if (BaseAct.mediaPlayer.isPlaying()) {
								BaseAct.mediaPlayer.pause();
								BaseAct.bSongPlaying = true;
								activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
							} else if (!BaseAct.mediaPlayer.isPlaying()) {
								if (BaseAct.bSongPlaying && BaseAct.bSongPaused) {
									BaseAct.mediaPlayer.pause();
								}
								activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
							}
							break;
						}
					}
				}
				break;
				// the phone channel is reserved for the call
			case TelephonyManager.CALL_STATE_OFFHOOK:
				BaseAct.isPhoneRinging = true;
				if (BaseAct.mediaPlayer != null && BaseAct.mediaPlayer.isPlaying()) {
					BaseAct.mediaPlayer.pause();
					activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
					BaseAct.bSongPlaying = true;
				}
				break;
				// called when the call is ended
			case TelephonyManager.CALL_STATE_IDLE:
				// isPhoneRinging limits this branch to the end of a call that this listener saw
				// ring or go off hook.
				if (BaseAct.isPhoneRinging) {
					if (BaseAct.mediaPlayer != null) {
						// A song the user paused stays paused; a song paused by the call restarts
						// and shows the pause icon.
						if (BaseAct.bSongPaused) {
							activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
							BaseAct.bSongPaused	= true;
						} else if (BaseAct.bSongPlaying && !BaseAct.bSongPaused) {
							BaseAct.mediaPlayer.start();
							activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_pauseIcon);
							BaseAct.bSongPaused = false;
						}
						BaseAct.isPhoneRinging = false;
					}
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

}
