/*
 * Base screen for a music player: it wraps each child screen's layout inside a shared frame of
 * playback controls and drives one static media player that all screens share. The static
 * `BaseEntity` must be set through `initBaseAct` before a subclass calls `setContentView`, or the
 * screen finishes at once. `setContentView` inflates the frame, configures the download manager,
 * creates the player once and wires every control and player listener to the newest screen.
 * `onResume` re-syncs those controls with the player's current state, the visualizer and the
 * repeat icon, and `onPause`/`onDestroy` undo the ad, visualizer and call-listener work. Static
 * fields (player, `bSongPlaying`/`bSongPaused`, title, position, dialogs, listeners) carry
 * playback state from one screen to the next.
 */
package com.brabelor.musiclib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.FavHighlightListener;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.visualizer.VisualizerView;
import com.brabelor.musiclib.visualizer.renderer.BarGraphRenderer;
import com.brabelor.musiclib.visualizer.renderer.CircleBarRenderer;
import com.brabelor.musiclib.visualizer.renderer.CircleRenderer;
import com.brabelor.musiclib.visualizer.renderer.LineRenderer;
import com.brabelor.musiclib.visualizer.utils.TunnelPlayerWorkaround;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseActivity extends DownloadActivity {
	 
	private final String TAG = "BaseActivity";
	 /**
	  * Remote URL of the current song; `checkLocalFile` looks it up in the download manager to
	  * decide whether the local copy in `strLocalSongURL` is played instead.
	  */
	 public static String strSongURL = null;
	 String strLocalSongURL = null;
	 /**
	  * Set by `checkLocalFile`: true only when a completed download exists on disk.
	  */
	 public boolean isLocalFile = false;
	 LayoutInflater inflater;
	 
	 /**
	  * Static configuration handed in by `initBaseAct`; `setContentView` copies it into
	  * `mBaseEntity`, and `onResume` reads this static copy directly.
	  */
	 public static BaseEntity baseEntity;
	 public static ArrayList<WallpapersCls> alWallpaper;
	 public static ArrayList<VideoCls> alVideo;
	 public static ArrayList<AudioCls> alBaseAudio;
	 ArrayList<HomeItemCls> alHomeItemsData;
	 public static ArrayList<HomeItemCls> alHomeItems;
	 BaseEntity mBaseEntity;
	 
	 public static boolean bShowAdsAfterTimeLimit = false;
	 
	 AlertDialog.Builder ExitConfirmationDialog;
	 
	 protected static AlertDialog alertDialog;
	 protected static ProgressDialog progressDialog;
	 LinearLayout linlayMain;
	 
	 public static Utilities mUtilities;
	 
	 public static DownloadManager downloadManager;
	 /**
	  * Applied in `setContentView` as the download manager's limit on concurrent downloads.
	  */
	 public static int MAX_DOWNLOADS = 5;
	 /**
	  * The streaming qualities, lowest first: index 0 is LOW.
	  */
	 public static String[] StreamingQualityOptionsItems = { "2G/EDGE", "3G/Wi-Fi", "HIGH" };
	 ArrayList<Downloader> alDownloadList;
	 
	 public static AdapterView.OnItemClickListener mItemClickListener;
	 
	 /**
	  * Compared by `checkLocalFile` against four list screens; only those screens ever get the
	  * download button made visible.
	  */
	 public Class<?> childActivity;
	 
	 /**
	  * One player for the whole app: created only when still null, so every screen reuses it and
	  * the last `setupViews` call owns its listeners.
	  */
	 public static BrabelorMediaPlayer mediaPlayer = null;
	 /**
	  * The two flags encode three states: playing (true, false), paused mid-song (true, true), and
	  * nothing started (false, true), in which `getTime` always shows 00:00.
	  */
	 public static boolean bSongPlaying = false;
	 public static boolean bSongPaused = true;
	 public static boolean bRepeatOne = false;
	 public static boolean bRepeatAll = false;
	 public static int iPosition = 0;
	 public static String strTitle = "";
	 public static int LIST_ARTIST_ID = 0;
	 public static int BASE_ARTIST_ID = 0;
	 public static int NUM_OF_ARTIST = 1;
	 public static int PLAY_SONG_NUMBER = 0;
	 public static String strPlayFrom = "SongListAct";
	 TextView txtvwTitle, txtvwHeaderTitle, txtvwCurrTime, txtvwTotalTime;
	 SeekBar skBar;
	 ImageView imgvwPlayPause, imgvwPrev, imgvwNext, imgvwDownload;
	 ImageView imgvwShare;
	 ImageView imgvwRepeat;

	 public static int adsTimer = 0;
	 public static int iAdsCounter = 0;
	 public static boolean bAdShowingTimer = false;
	 
	 public static FavHighlightListener FavHighlightListener;
	 public static HighlightListener highlightListener;
	 public DatabaseHelper_Favourites databaseHelper_Favourites;
	 
	 /**
	  * The same ID is used to post, cancel and look up the playback notification, so all three
	  * refer to one notification.
	  */
	 public static int iNotificationID = NotificationService.NOTIFICATION_ID;
	 
	 public static PopupWindow popupWindow;

	 ImageView imgvwRegister;

	 ServiceConnection serviceConnection;
		 
	 public final static String MORE_APPS_LIST = "com.brabelor.musiclib.MORE_APPS_LIST";
	 
	 /**
	  * Number of countdown ticks in `startDownTimer` before playback is forced to start.
	  */
	 public final int DOWN_TIME = 15;
	 
	 AdView mAdView;
	 InterstitialAd interstitial;
	 InApp_Main inapp;
	 boolean isPrepared;
	 long clicktime = -1L;
	 
	 private VisualizerView mVisualizerView;
	 /**
	  * Extra player made only when tunnel decoding is on; it is released in `onPause`.
	  */
	 private BrabelorMediaPlayer mSilentPlayer;
	 Runnable playbackTimeRunnable;
	 
	 public Handler timerHandler = new Handler();
	    
	 
	 
	/**
	 * Adds one bar-graph layer per configured colour, each drawn with a thicker stroke, so the
	 * layers stack from thin to thick.
	 */
	@SuppressWarnings("unused")
	private void addBarGraphRenderers() {
		 
		 int numOfColors = mBaseEntity.numOfColors;
		 int iMaxNumOfColors = 5; 
		 
		 // Zero, a negative count or more than five colours adds no layers at all; `alColors` must
		 // hold at least `numOfColors` entries.
		 if (numOfColors <= 0 || numOfColors > iMaxNumOfColors) return;
		  
		 for(int i = 0; i < numOfColors; i ++) {
			 Paint paint2 = new Paint();
			 // Stroke width grows by 2 per layer: with three colours the widths are 2, 4 and 6 for
			 // `alColors[0]`, `[1]` and `[2]`.
			 paint2.setStrokeWidth(2f * (i+1));
			 paint2.setAntiAlias(true);
			 paint2.setColor(mBaseEntity.alColors[i]);
			 BarGraphRenderer barGraphRendererBottom2 = new BarGraphRenderer(4, paint2, false);
			 mVisualizerView.addRenderer(barGraphRendererBottom2);
		 }
		 
	}
	 
	 private void addCircleBarRenderer() {
		 Paint paint = new Paint();
		 paint.setStrokeWidth(8f);
		 paint.setAntiAlias(true);
		 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
		 paint.setColor(Color.argb(255, 222, 92, 143));
		 CircleBarRenderer barRenderer = new CircleBarRenderer(paint, 32, true);
		 mVisualizerView.addRenderer(barRenderer);
	 }
	 
	 private void addCircleRenderer() {
		 Paint paint = new Paint();
		 paint.setStrokeWidth(3f);
		 paint.setAntiAlias(true);
		 paint.setColor(Color.argb(255, 222, 92, 143));
		 CircleRenderer circleRenderer = new CircleRenderer(paint, true);
		 mVisualizerView.addRenderer(circleRenderer);
	 }
	 
	 private void addLineRenderer() {
		 Paint linePaint = new Paint();
		 linePaint.setStrokeWidth(1f);
		 linePaint.setAntiAlias(true);
		 linePaint.setColor(Color.argb(88, 0, 128, 255));
		 
		 Paint lineFlashPaint = new Paint();
		 lineFlashPaint.setStrokeWidth(5f);
		 lineFlashPaint.setAntiAlias(true);
		 lineFlashPaint.setColor(Color.argb(188, 255, 255, 255));
		 LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint, true);
		 mVisualizerView.addRenderer(lineRenderer);
	 }
	 
	 /**
	  * Must run before any subclass calls `setContentView`; otherwise `mBaseEntity` stays null and
	  * the screen calls `finish()`.
	  */
	 public static void initBaseAct(BaseEntity baseEntity) {
		 BaseActivity.baseEntity = baseEntity;
	 }
	 
	 /**
	  * Points the silent player at the same source the main player uses: the downloaded file when
	  * `checkLocalFile` finds one, else the stream URL. Calling `checkLocalFile` here also updates
	  * the download button and `isLocalFile`.
	  */
	 private void initTunnelPlayerWorkaround() {
        if (TunnelPlayerWorkaround.isTunnelDecodeEnabled(this)) {
        	if(checkLocalFile())
        		mSilentPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(this, strLocalSongURL);
        	else
        		mSilentPlayer = TunnelPlayerWorkaround.createSilentMediaPlayer(this, strSongURL);
        }
    }
	 
	 /**
	  * Brings the shared controls in line with the player after the screen returns to the front,
	  * because the player kept running while another screen owned it.
	  */
	 private void resumeMediaPlayer() {
		 
			if (alBaseAudio != null && alBaseAudio.size() != 0) {
				
			}
			
			if (mediaPlayer != null) {
				MyLog.d(TAG, "onResume: mediaPlayer.isPlaying() = "+mediaPlayer.isPlaying());
				MyLog.d(TAG, " onResume: bSongPlaying = "+bSongPlaying);
				MyLog.d(TAG, " onResume: bSongPaused = "+bSongPaused);
				// A playing player means the flags may be stale from another screen, so they are
				// reset to the playing state here.
				if(mediaPlayer.isPlaying()) {
					if(imgvwPlayPause != null)
						imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
					if( skBar != null)
						skBar.setVisibility(SeekBar.VISIBLE);
					MyLog.d(TAG, "SONG DURATION in seconds = " + mediaPlayer.getDuration()/1000);
					MyLog.d(TAG, "===== song is paused by user");
					bSongPaused = false;
					bSongPlaying = true;
				} else {
					// `bSongPlaying` is left as it was, so a song that was started and then paused
					// ends up in the paused-mid-song state handled below.
					if(imgvwPlayPause != null)
						imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
					skBar.setMax(1000);
					skBar.setProgress(0);
					bSongPaused = true;
				} 
				seekbarPlayingTimeUpdater();
		    	
		    	// For a song paused mid-way, the bar and times are restored from the player so the
		    	// screen shows where playback stopped instead of zero.
		    	if(bSongPlaying && bSongPaused) {
		    		if( skBar != null) {
		    			skBar.setMax(mediaPlayer.getDuration());
		    			skBar.setProgress(mediaPlayer.getCurrentPosition());
		    		}
		    		if(txtvwTotalTime != null)
		    			txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
		    		if(txtvwCurrTime != null)
		    			txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
		    	}
		    	
		    	if (bSongPaused) {
		    		MyLog.d(TAG, "Song is paused " + bSongPaused);
		        } else {
		        	MyLog.d(TAG, "Song is not paused " + bSongPaused);
		        }
			}
			
			if(txtvwTitle != null)
				txtvwTitle.setText(strTitle);
	 }
	 
	 /**
	  * Maps the two repeat flags to an icon; when both flags are true, no branch matches and the
	  * icon is left unchanged.
	  */
	 private void resumeRepeatButton() {
			if(!bRepeatOne && bRepeatAll) {
				imgvwRepeat.setImageResource(mBaseEntity.imgRepeatAllResID);
			} else if(!bRepeatOne && !bRepeatAll) {
				imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOffResID);
			} else if(bRepeatOne && !bRepeatAll) {
				imgvwRepeat.setImageResource(mBaseEntity.imgRepeatOneResID);
			}
	 }
	 
	 /**
	  * Attaches the visualizer to the shared player. When linking throws, the visualizer is
	  * disabled and linked once more, and any second failure is only logged.
	  */
	 private void resumeVisualizer() {
			try {
				if (mediaPlayer != null) {
					if (!mediaPlayer.isPlaying()) {
					}
					mVisualizerView.link(mediaPlayer);
					
					//Workaround to support tunnel player on L
			        initTunnelPlayerWorkaround();
					MyLog.d(TAG, "Visualizer linking SUCCESS");
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.d(TAG, "Visualizer linking FAILURE");
				// Second attempt with the visualizer disabled before linking.
				try {
					mVisualizerView.setVisualizerEnabled(false);
					mVisualizerView.link(mediaPlayer);
				} catch (Exception e2) {
					e2.printStackTrace();
					MyLog.d(TAG, "Visualizer linking FAILURE AGAIN ");
				}
			}
			
			
			// Runs after both the success and the failure path, so the bar layers are added on
			// every resume that shows the visualizer.
			addBarGraphRenderers();
	}
	 
	 
	public ArrayList<String> alCancelledDownloads;
    /**
     * Posts a non-clearable "Now Playing" notification that opens the configured home activity,
     * then binds `NotificationService`. The bind runs even when the notification is turned off,
     * and every call creates and binds a new connection. Any exception is only printed.
     */
    final void sendNotification() {
    	try {
			
		if(mBaseEntity.Song_Notification_Required) {
			//move to home activity
			Intent notificationIntent = new Intent();
			// The home screen is given as a flattened component name string in the configuration,
			// turned into a `ComponentName` here.
			notificationIntent.setComponent(ComponentName.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			notificationIntent.putExtra(strPlayFrom, true);
			NotificationManager notificationManager = (NotificationManager)
			getSystemService(Context.NOTIFICATION_SERVICE);
			
			// Before Honeycomb the legacy `Notification` constructor and `setLatestEventInfo` are
			// used; newer versions build through `NotificationCompat` with a back stack from
			// `TaskStackBuilder`.
			if(Build.VERSION.SDK_INT <  Build.VERSION_CODES.HONEYCOMB) {
				
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Notification notification = new Notification(mBaseEntity.notificationEntity.Small_Icon_Res_ID, "Now Playing - " + strTitle, System.currentTimeMillis());
				notification.defaults = Notification.DEFAULT_LIGHTS;
				// `FLAG_NO_CLEAR` keeps the notification when the user clears all notifications;
				// only `removeNotification` takes it away.
				notification.flags |= Notification.FLAG_NO_CLEAR;
				notification.setLatestEventInfo(this, mBaseEntity.notificationEntity.Content_Title, "Now Playing - "+strTitle, pendingIntent);
				notificationManager.notify(iNotificationID, notification);
			} else {
				TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
				stackBuilder.addNextIntent(notificationIntent);
				stackBuilder.addParentStack(ComponentName.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
				PendingIntent resultPendingIntent =
				stackBuilder.getPendingIntent(
				    0,
				    PendingIntent.FLAG_CANCEL_CURRENT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				);
				
			 		Notification notification = new NotificationCompat.Builder(this)
				    .setContentIntent(resultPendingIntent)
				    .setSmallIcon(mBaseEntity.notificationEntity.Small_Icon_Res_ID)
				    .setTicker("Now Playing - "+strTitle)
				    .setWhen(System.currentTimeMillis())
				    .setContentTitle(mBaseEntity.notificationEntity.Content_Title)
				    .setContentText("Now Playing - "+strTitle)
				    .build();
			 		notification.defaults = Notification.DEFAULT_LIGHTS;
					notification.flags |= Notification.FLAG_NO_CLEAR;
					notificationManager.notify(iNotificationID, notification);
				
			}
			MyLog.d(TAG, "sendNotification "+iNotificationID);
		}
    	
    	// Binding with `BIND_AUTO_CREATE` starts the service if it is not yet running.
    	serviceConnection = new NotificationServiceConnection(BaseActivity.this);
		bindService(new Intent(BaseActivity.this, NotificationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    	
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
	}
    
    /**
     * Cancels by `iNotificationID`, so whichever screen posted the notification, any screen can
     * remove it.
     */
    public void removeNotification() {
    	try{
    	NotificationManager notificationManager = (NotificationManager)
    	getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancel(iNotificationID);
    	MyLog.d(TAG, "removeNotification "+iNotificationID);
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
    }
    
    private void setupAdMob() {
        try {
            AdRequest adRequest;
            // Requests are marked as coming from an emulator test device; real devices get normal
            // ad requests.
            adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Looks up every control through the resource IDs held in `mBaseEntity`, so the frame layout
     * must contain them. Every player and control listener is then pointed at this screen,
     * replacing the previous screen's listeners on the shared player. `mediaPlayer` must already
     * exist, which `setContentView` ensures before calling this.
     */
    private void setupViews() {
    	
    	txtvwTitle = (TextView)findViewById(mBaseEntity.txtvwtitleid);
    	skBar = (SeekBar)findViewById(mBaseEntity.skBarId);
    	imgvwPlayPause = (ImageView)findViewById(mBaseEntity.imgvwplaypauseid);
    	imgvwPrev = (ImageView)findViewById(mBaseEntity.imgvwprevid);
    	imgvwNext = (ImageView)findViewById(mBaseEntity.imgvwnextid);
    	imgvwDownload = (ImageView)findViewById(mBaseEntity.imgvwDownloadID);
    	txtvwHeaderTitle = (TextView)findViewById(mBaseEntity.txtvwHeaderTitleid);
    	txtvwCurrTime = (TextView)findViewById(mBaseEntity.txtvwCurrTimeID);
    	txtvwTotalTime = (TextView)findViewById(mBaseEntity.txtvwTotalTimeID);
    	imgvwRepeat = (ImageView)findViewById(mBaseEntity.imgvwRepeatID);
		mAdView = (AdView) findViewById(mBaseEntity.res_id_adview);
		
		// The register icon and the two bars are optional: a missing view throws, and the
		// exception is ignored so the screen still loads.
		try {
			imgvwRegister	= (ImageView)findViewById(mBaseEntity.res_id_imgvwRegister);
			RelativeLayout rellayBottom = (RelativeLayout)findViewById(mBaseEntity.res_id_rellay_bottom_bar);
			RelativeLayout rellayTop = (RelativeLayout)findViewById(mBaseEntity.res_id_rellay_top_bar);
			rellayBottom.setMinimumHeight(mBaseEntity.bottom_bar_height);
			rellayTop.setMinimumHeight(mBaseEntity.top_bar_height);
			
		} catch (Exception e) {
		}
		
    	if(mBaseEntity.Typeface_Required) {
            if(mBaseEntity.typeface != null) {
            	txtvwTitle.setTypeface(mBaseEntity.typeface);
                txtvwHeaderTitle.setTypeface(mBaseEntity.typeface);
                txtvwCurrTime.setTypeface(mBaseEntity.typeface);
                txtvwTotalTime.setTypeface(mBaseEntity.typeface);
            }
    	}
		
		//google ads
    	setupAdMob();
		if(mBaseEntity.showVisualizer) {
			mVisualizerView = (VisualizerView) findViewById(mBaseEntity.visualizerViewID);
		}
		
		txtvwHeaderTitle.setOnClickListener(new HeaderTitleClickListener(BaseActivity.this));
        if(mBaseEntity.Share_Required) {
		imgvwShare = (ImageView)findViewById(mBaseEntity.imgvwShareid);
		imgvwShare.setOnClickListener(new ShareClickListener(BaseActivity.this));
        }
		skBar.setOnSeekBarChangeListener(new SeekBarChangeListener(BaseActivity.this));
		// Listeners are set on the static player, so after a screen switch callbacks reach the
		// newest screen.
		mediaPlayer.setOnErrorListener(new ErrorListener(BaseActivity.this));
		mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(BaseActivity.this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(BaseActivity.this));
		mediaPlayer.setOnPreparedListener(new PreparedListener(BaseActivity.this));
		imgvwPlayPause.setOnClickListener(new PlayPauseClickListener(BaseActivity.this));
		imgvwNext.setOnClickListener(new NextClickListener(BaseActivity.this));
		imgvwPrev.setOnClickListener(new PrevClickListener(BaseActivity.this));		
		
		// Starts hidden; `checkLocalFile` later shows it on list screens when the song has no
		// local copy.
		imgvwDownload.setVisibility(View.INVISIBLE);
		
		if(mBaseEntity.Song_Repeat_Required)
		imgvwRepeat.setOnClickListener(new RepeatClickListener(BaseActivity.this));
		
		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
	}
    
    public void showFullScreenAd() {
    	
    }
    
    /**
     * Skips the ad while `bAdShowingTimer` is true; otherwise the runnable is posted to the UI
     * thread, so this is callable from any thread.
     */
    public void showTimerFullScreenAd() {
    	try {
    		if(!bAdShowingTimer) {
    			runOnUiThread(new ShowFullScreenAdRunnable(BaseActivity.this));
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private boolean bAdShowing = false;
    /**
     * Posted one second after `onCreate` when time-limited ads are on and on every `onResume`, and
     * removed in `onPause`.
     */
    final Runnable fullscreenRunnable = new AdsTickRunnable(BaseActivity.this);
	 
	/**
	 * Receives player messages from this class, such as message 9 sent by `checkLocalFile` when no
	 * local file is played.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new PlayerMessageHandler(BaseActivity.this);
	
	/**
	 * Waits iTime seconds on a background thread, then allows the time-based ads.
	 */
	private void startAdsTimer(final int iTime) {
        new Thread(new AdsTimerRunnable(BaseActivity.this, iTime)).start();
    }
	
	 /**
	  * Decides between the downloaded copy and streaming for `strSongURL`, updates the download
	  * button for the current screen, and returns true only when the file exists on disk.
	  */
	 protected boolean checkLocalFile() {
	    	
	        // Only a COMPLETE download gives a path; a download still in progress or never started
	        // counts as not local.
	        if (downloadManager.getStatus(strSongURL) == Status.COMPLETE) {
			strLocalSongURL = downloadManager.getFilePath(strSongURL);
		    } else {
		    	strLocalSongURL = null;
		    }
	    	if(strLocalSongURL != null) {	    		
	    		
			   	File file = new File(strLocalSongURL);
	            if (file.exists() == true) {
	            	imgvwDownload.setVisibility(View.INVISIBLE);
	            	MyLog.d(TAG, "playing local file = "+strLocalSongURL);
		        	isLocalFile = true;
		        	return true;
	            } else {
	            	// The path was recorded but the file is gone, so the song can be downloaded
	            	// again from the list screens.
	            	if(childActivity == SongListAct.class || 
	            			childActivity == FavouriteListActivity.class || 
	            			childActivity == SongExpListAct.class || 
	            			childActivity == SongListPagerAct.class)
	            		imgvwDownload.setVisibility(View.VISIBLE);
	            	MyLog.d(TAG, "no local file = "+strLocalSongURL);
	            }
			}
	    	else    {  
	    		
	    		// While a download of this song is running, the button stays hidden so the same
	    		// URL is not queued twice.
	    		if (downloadManager.getStatus(strSongURL) == Status.IN_PROGRESS) {
	    			imgvwDownload.setVisibility(View.INVISIBLE);
	    		} else if(childActivity == SongListAct.class || 
            			childActivity == FavouriteListActivity.class || 
            			childActivity == SongExpListAct.class || 
            			childActivity == SongListPagerAct.class)
	            		imgvwDownload.setVisibility(View.VISIBLE);
	    		
	    		MyLog.d(TAG, "no download file = "+strSongURL);
	    	}
	    	
	    	// Reached on every non-local outcome, including a recorded file that no longer exists.
	    	handler.sendEmptyMessage(9);
	    	isLocalFile = false;
	    	return false;
	    }
	    
		@Override
		protected void onCreate(Bundle savedInstanceState) {
	    	
	        super.onCreate(savedInstanceState);
	        mUtilities = new Utilities(this);
	        
	        inflater = LayoutInflater.from(this);
	      
	        // The progress dialog is static, so this drops any reference left over from the
	        // previous screen.
	        progressDialog = null;
		      
	        databaseHelper_Favourites = new DatabaseHelper_Favourites(this);
	        
	        // All screens built on this base are locked to portrait.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        
		    // The first ad tick waits one second after creation.
		    if (bShowAdsAfterTimeLimit) {
		    	timerHandler.postDelayed(fullscreenRunnable, 1000);
		    }
	    }
	    
	 /**
	  * Sends the configured share text through a chooser. Besides the standard subject, text and
	  * title extras, the same values are copied under plain keys for share targets that read those
	  * keys.
	  */
	 public void createShareIntent() {
		 
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    
		    sendIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEntity.EXTRA_SUBJECT);
			sendIntent.putExtra(Intent.EXTRA_TEXT, mBaseEntity.EXTRA_TEXT);
			sendIntent.putExtra(Intent.EXTRA_TITLE, mBaseEntity.EXTRA_TITLE);
			sendIntent.putExtra("name", mBaseEntity.EXTRA_SUBJECT);
			sendIntent.putExtra("description", mBaseEntity.EXTRA_TEXT);
			sendIntent.putExtra("caption", mBaseEntity.EXTRA_TITLE);
			sendIntent.putExtra("link", mBaseEntity.BITLY_LINK);
			sendIntent.setType("text/plain");
			
			startActivity(Intent.createChooser(sendIntent, mBaseEntity.CHOOSER_TITLE));
	}
	
	 
	 /**
	  * Formats milliseconds as mm:ss, for example 125000 gives 2 minutes 5 seconds, shown as
	  * 02:05.
	  */
	 protected String getTime(int iTime) {
	    	
	    	int milliSec = iTime;
			int Min = (milliSec / 1000) / 60;
			int Sec = (milliSec / 1000) % 60;
			String strTimeHolder = "00:00";
			
			String strMin = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
			// Over 60 minutes the minutes show as 00: 62 minutes gives 00:00, while exactly 60
			// gives 60:00.
			if (Min > 60) {
				strMin = "00";
			}
			String strSec = Sec < 10 ? "0" + Integer.toString(Sec) : Integer.toString(Sec);
			if (Sec > 60) {
				strSec = "00";
			}
			String strTime = strMin + ":" + strSec;
			
			// Negative input produces a longer string, for example -5000 yields 00:0-5, so it
			// falls back to 00:00.
			if (strTime.length() > 5) {
				strTime = strTimeHolder;
			}
			
			// When no song has started, every time shows 00:00 whatever value is passed.
			if (bSongPlaying == false && bSongPaused == true) {
				strTime = strTimeHolder;
			}
			
	        return strTime;
	    }
	 
	 /**
	  * Pauses every download in the manager's list; `onResume` restarts them through
	  * `resumeAllDownload`.
	  */
	 protected void pauseAllDownloads() {
			for(Downloader downloader : downloadManager.getDownloadList()) {
				downloader.pause();
			}
		}
		
	    /**
	     * Cancels the pending countdown tick and sets `timer` to -1, so the next `startDownTimer`
	     * begins a full countdown again.
	     */
	    public void resetDownTimer() {
			handler.removeCallbacks(downTimerRunnable);
			timer = -1;
			if(progressDialog != null)
			progressDialog.setMessage("Please wait...");
		}
	    /**
	     * A null listener is ignored, keeping the one already set; the field is static, so the
	     * last screen to register a listener owns it.
	     */
	    public void setFavHighlightListener(FavHighlightListener listener) {
	        if (listener != null)
	     	   FavHighlightListener = listener;
	        
		}
		public void setHighlightListener(HighlightListener listener) {
	        if (listener != null)
	     	   highlightListener = listener;
		}
		
		/**
		 * Dismisses but keeps the static reference, so later checks for a non-null dialog still
		 * see this one.
		 */
		void hideProgressDialog() {
			
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	    /**
	     * Asks for the activity `PendingIntent` with `FLAG_NO_CREATE`, which returns null instead
	     * of creating one; a non-null result means a matching intent is still registered.
	     */
	    public boolean isNotificationVisible() {
	    	Intent notificationIntent = new Intent();
			notificationIntent.setComponent(ComponentName.unflattenFromString(mBaseEntity.notificationEntity.HomeActClass));
	    	PendingIntent pending = PendingIntent.getActivity(this, iNotificationID, notificationIntent, PendingIntent.FLAG_NO_CREATE);
	    	return pending != null;
	    }

	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	if (mAdView != null) {
                mAdView.destroy();
            }
	    	// Stops call-state updates registered in `setContentView`, so the listener does not
	    	// outlive the screen.
	    	TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	    	if(manager != null && mCallStateListner != null) {
	    		manager.listen(mCallStateListner, PhoneStateListener.LISTEN_NONE);
	    	}
	    	// Clears the BASE_OPENED flag on every destroy of a base screen.
	    	removePreferences();
	    }
	    
		public static HashMap<String, Integer> progressMapBase = new HashMap<String, Integer>();
		public static HashMap<String, Integer> errorCount = new HashMap<String, Integer>();
		/**
		 * Counts progress callbacks per URL in `uiProgCount`; the progress value itself is not
		 * stored, so the third callback for a URL stores 3.
		 */
		@Override
		public void onItemDownloadProgressChanged(String url, int progress) {
			
			Integer count = uiProgCount.get(url);
			
			if(count == null)
				count = 1;
			else
				count += 1;
			
			uiProgCount.put(url, count);
			MyLog.d(TAG, "onItemDownloadProgressChanged ui count="+uiProgCount.get(url));
		}
		
		private HashMap<String, Integer> uiProgCount = new HashMap<String, Integer>();
		
		@Override
		public void onDownloadStatusChanged(Status status, String url, String errorMsg) {
		}
		
		@Override
		public void onDownloadStatusChanged(DownloadStatus downloadStatus, String url, String filePath) {
		}
	    
		public boolean getFirstSongPref() {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			return preferences.getBoolean("Play_First_Song", false);
		}
		
		/**
		 * Maps the saved streaming quality to a folder name, ignoring case, so a saved "3g/wi-fi"
		 * gives "3G". With no saved value or an unknown name, an empty string is returned.
		 */
		public String getQualityFolder() {
			String strFolder = "";
			String qualityName = getStreamingQualitySavedName();
			if (qualityName.equalsIgnoreCase("2G/EDGE")) {
				strFolder = "2G";
			} else if (qualityName.equalsIgnoreCase("3G/Wi-Fi")) {
				strFolder = "3G";
			} else if (qualityName.equalsIgnoreCase("HIGH")) {
				strFolder = "HIGH";
			}
			return strFolder;
		}
		
	    /**
	     * Reuses the single static dialog while it belongs to this screen and closes any progress
	     * dialog first, so only one message shows at a time.
	     */
	    protected Dialog showAlertDialog(String strMsg) {
			try {
				hideProgressDialog();
				if (alertDialog != null) {
					alertDialog.dismiss();
					alertDialog.cancel();
					}
				// A dialog made by another screen is not reused, because showing it needs this
				// screen as its window owner.
				if (alertDialog == null || alertDialog.getOwnerActivity() != this) {
					alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.setOwnerActivity(this);
				}
				alertDialog.setMessage(strMsg);
				alertDialog.setTitle(AppConstants.DialogTitle);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.setCancelable(true);
				alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new AlertOkClickListener(BaseActivity.this));
				alertDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return alertDialog;
		}
		
		/**
		 * Builds the exit prompt with the platform Holo light dialog theme; the answers go to the
		 * two exit listeners.
		 */
		@SuppressLint("InlinedApi")
		void showExitDialog() {
			ContextThemeWrapper cw = new ContextThemeWrapper(this
						, android.R.style.Theme_Holo_Light_Dialog);
			
			ExitConfirmationDialog = new AlertDialog.Builder(cw);

			ExitConfirmationDialog.setTitle(""+mBaseEntity.app_name);
			ExitConfirmationDialog.setMessage("Are you sure you want to exit?");
			ExitConfirmationDialog.setPositiveButton("Yes. Exit", new ExitPositiveClickListener(BaseActivity.this));
			ExitConfirmationDialog.setNegativeButton("No. Continue", new ExitNegativeClickListener(BaseActivity.this));
			ExitConfirmationDialog.show();
		}
		
		public void refreshAdapter() {
			
		}
		
		
		/**
		 * Writes with `commit`, which saves synchronously before returning.
		 */
		protected void removePreferences() {
	    	try {
	    		SharedPreferences preferences = PreferenceManager
	    				.getDefaultSharedPreferences(getApplicationContext());
	    		SharedPreferences.Editor editor = preferences.edit();
	    		editor.putBoolean("BASE_OPENED", false);
	    		editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	    
	    /**
	     * Replaces any open popup and progress dialog with a new progress dialog owned by this
	     * screen. Back can cancel it through `ProgressCancelListener`, but a touch outside cannot.
	     */
	    void showPercentDialog() {
	    	try {
	    		MyLog.d(TAG, "showPercentDialog from base activity");
	    		if(popupWindow != null && popupWindow.isShowing())
					popupWindow.dismiss();
	    		if(progressDialog != null) {
	    			progressDialog.dismiss();
	    			progressDialog.cancel();
	    			}
		    		
				progressDialog = new ProgressDialog(this);
				progressDialog.setIcon(android.R.drawable.ic_dialog_info);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCancelable(true);
				progressDialog.setOnCancelListener(new ProgressCancelListener(BaseActivity.this));
				progressDialog.setCanceledOnTouchOutside(false);
				
				// Only one dialog is kept on screen at a time, so an open alert is closed before
				// the progress dialog shows.
				if (alertDialog != null) {
					alertDialog.dismiss();
				}
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Refreshes the seek bar, times, title and play/pause icon from the shared player and
	     * posts a new `PlaybackTimeRunnable` one second later. Bar progress and maximum are both
	     * in milliseconds. Any exception resets the bar unless the song is paused.
	     */
	    public void seekbarPlayingTimeUpdater() {
	       MyLog.e(TAG, "seekbarPlayingTimeUpdater is called; fav_id=" + FavouriteListActivity.FAVOURITE_LIST_ID+"; strTitle="+strTitle);
	       
	        try {
				// The runnable is posted before the views are read, so an exception below does not
				// stop the scheduled update.
				playbackTimeRunnable = new PlaybackTimeRunnable(BaseActivity.this);
				handler.postDelayed(playbackTimeRunnable, 1000);

			    if(skBar.getProgress() <= skBar.getMax()) {
			    	// Position and length are read only once a song has started, so a
			    	// nothing-started bar keeps its current values.
			    	if(bSongPlaying) {
			    		skBar.setProgress(mediaPlayer.getCurrentPosition());
			    		skBar.setMax(mediaPlayer.getDuration());
			    		}
			    	
			    	// At or past the end, both times show 00:00 instead of a finished position.
			    	if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
			    		txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
			    		txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
			    		txtvwTitle.setText(strTitle);
			    	}
			    	else {
			    		txtvwCurrTime.setText(getTime(0));
			    		txtvwTotalTime.setText(getTime(0));
			    	}
			    } else {
			    	skBar.setMax(1000);
			    	skBar.setProgress(0);
			    }
			    if(mediaPlayer != null) {
					if(mediaPlayer.isPlaying()) {
						if(progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
							}
						imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
					} else if (bSongPaused == false) {
	                	skBar.setMax(1000);
				    	skBar.setProgress(0);
	                } 
				} else if (bSongPaused == false) {
                	skBar.setMax(1000);
			    	skBar.setProgress(0);
                } 
			} catch (Exception e) {
				e.printStackTrace();
				if (bSongPaused == false) {
                	skBar.setMax(1000);
			    	skBar.setProgress(0);
                } 
			}
	    }
	     public static Runnable downTimerRunnable;
	     /**
	      * -1 means no countdown is running; any other value is the number of ticks left.
	      */
	     protected int timer = -1;
	    /**
	     * Counts down from `DOWN_TIME` while showing "Almost there" in the progress dialog, then
	     * starts playback. First call: -1 becomes 15 and is decremented to 14 with a tick posted
	     * one second later. The fifteenth call decrements 1 to 0 and starts the song in that same
	     * call.
	     */
	    public void startDownTimer() {
			downTimerRunnable = new DownTimerRunnable(BaseActivity.this);
			if(timer == -1)
				timer = DOWN_TIME;
			// Decrements only within 1..DOWN_TIME, so a timer already at 0 is not pushed below
			// zero.
			if(timer > 0 && timer <= DOWN_TIME) {
				timer--;
				handler.postDelayed(downTimerRunnable, 1000);
			}
			// Removing the tick just posted stops the countdown from running again after playback
			// has begun.
			if(timer == 0) {
				timer = -1;
				startOnPrepared();
				handler.removeCallbacks(downTimerRunnable);
			}
			if(progressDialog == null)
				showPercentDialog();
			if(progressDialog != null)
				progressDialog.setMessage("Almost there...\n"+timer+" seconds");
			MyLog.d(TAG, "startDownTimer = "+timer);
		}

	   /**
	    * Starts the shared player and moves the controls to the playing state: pause icon, visible
	    * bar, duration and zero position. It then starts the time updater, sets the title from
	    * `alBaseAudio` at `iPosition`, and highlights that row. The player starts before the list
	    * is read, so a bad `iPosition` leaves the song playing with the old title; the exception
	    * is only printed.
	    */
	   protected void startOnPrepared() {
			try {
				mediaPlayer.start();
				hideProgressDialog();
				sendNotification();
				bSongPlaying = true;
				bSongPaused = false;
				imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
				skBar.setVisibility(SeekBar.VISIBLE);
				skBar.setMax(mediaPlayer.getDuration());
				skBar.setProgress(0);
				txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
				txtvwCurrTime.setText(getTime(0));
				seekbarPlayingTimeUpdater();
				MyLog.d(TAG, "SONG DURATION in seconds = "+mediaPlayer.getDuration()/1000);
				
				// `iPosition` must index `alBaseAudio`; the title is taken from the list, not from
				// the player.
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				txtvwTitle.setText(strTitle);
				
				// A `FAVOURITE_LIST_ID` of 1 routes the highlight to the favourites listener; any
				// other value goes to the general list listener.
				if(FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
					if(highlightListener != null) {
						highlightListener.highlightOnListItem(iPosition);
					} else {
						Log.d("Base Activity", "highlightListener is null");
					}
				} else {
					if (FavHighlightListener != null) {
						FavHighlightListener.highlightFavOnListItemClicked(iPosition);
					} else {
						Log.d("Base Activity", "FavHighlightListener is null");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		  }
			
	    /**
	     * Adds the file to MediaStore as a ringtone and sets it as the default ringtone. Every row
	     * of the same file is deleted before the final insert, so the file ends up with just one
	     * entry, and that entry's URI is the one set as the ringtone.
	     */
	    public void setAsRingTone(String path, String songName, String name) {
			
			try {
				File mFile = new File(path);
				
				ContentValues values = new ContentValues();
			    values.put(MediaStore.MediaColumns.DATA, mFile.getAbsolutePath());
			    values.put(MediaStore.MediaColumns.TITLE, songName);
			    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			    values.put(MediaStore.MediaColumns.SIZE, mFile.length());
			    values.put(MediaStore.Audio.Media.ARTIST, name);
			    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			    values.put(MediaStore.Audio.Media.IS_ALARM, false);
			    values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			    //Insert it into the database
			    Uri uri = MediaStore.Audio.Media.getContentUriForPath(mFile.getAbsolutePath());
			    // The content URI comes from the file path, so files in internal and external
			    // storage go to their matching tables.
			    getContentResolver().insert(uri, values);
			    
			    // Deletes every row for this file path, including the row just inserted and any
			    // older ones.
			    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { mFile.getAbsolutePath() });
			    
			    // Only this insert's URI is used, so the ringtone points at the single remaining
			    // row.
			    Uri newUri = getContentResolver().insert(uri, values);
			    
			    // Any exception from here or above, such as a refused settings write, ends in the
			    // failure toast.
			    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
				
				Toast toast = Toast.makeText(this, "'" + songName + "' Ringtone set successfully", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(this, "'" + songName + "' Ringtone was not set successfully", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
				
		}
	    
	    @Override
	    protected void onPause() {
	    	super.onPause();
	    	
	    	if(popupWindow != null) {
	    		popupWindow.dismiss();
	    	}
	    			
	    	if (mAdView != null) {
	            mAdView.pause();
	        }
	    	
	    	// Stops ad ticks while the screen is hidden; `onResume` posts them again.
	    	timerHandler.removeCallbacks(fullscreenRunnable);
	    	// onResume makes a new silent player for the visualizer
	    	if (mSilentPlayer != null) {
	    		mSilentPlayer.release();
	    	}
	    }

	    /**
	     * The whole body is inside one try, so an exception in `resumeMediaPlayer` also skips the
	     * visualizer, repeat icon, ad resume and download restart. The static `baseEntity` is read
	     * here, not `mBaseEntity`.
	     */
	    @Override
	    protected void onResume() {
	        try {
	            super.onResume();
	            timerHandler.postDelayed(fullscreenRunnable, 1000);
	            resumeMediaPlayer();
	            // The visualizer is linked only when the configuration turns it on, since its view
	            // is looked up only in that case.
	            if(baseEntity.showVisualizer) {
	                resumeVisualizer();
	            }
	            if(baseEntity.Song_Repeat_Required) {
	                resumeRepeatButton();
	            }
	            
	            if (mAdView != null) {
	                mAdView.resume();
	            }
	            
	            // Resumes downloads paused by `pauseAllDownloads` once the manager exists.
	            if (downloadManager != null) {
	            	DownloadManager.resumeAllDownload();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	   /**
	    * Returns the position of the saved quality in `StreamingQualityOptionsItems`, ignoring
	    * case, so "HIGH" gives 2 and "2G/EDGE" gives 0. Returns -1 when nothing is saved or the
	    * name is unknown.
	    */
	   public int getStreamingQualitySavedIndex() {
	    	
	    	int index = 0;
	    	
	    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    	String qualityPref = sharedPreferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
	    	
	    	for (String name : StreamingQualityOptionsItems) {
				if(name.equalsIgnoreCase(qualityPref)){
					return index;
				}
				index ++;
			}
	    	
	    	return -1;
	    }
	    
	    /**
	     * Empty string when no quality has been saved.
	     */
	    public String getStreamingQualitySavedName() {
	    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    	String qualityPref = sharedPreferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
	    	return qualityPref;
	    }
	    
	    /**
	     * Records that the first song was played; `getFirstSongPref` reads false until this runs.
	     */
	    public void saveFirstSongPref() {
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("Play_First_Song", true);
			editor.commit();
			
		}
	    
    /**
     * Puts the child layout inside the shared frame given by `res_layout_basescreen`, instead of
     * using it as the whole screen. Subclasses call this as usual, and everything the base class
     * needs is set up here.
     */
    @Override
    public void setContentView(int layoutResID) {
	
		// Keeps this screen's own reference to the home items set by another screen.
		if(alHomeItems != null) {
			alHomeItemsData = alHomeItems;
		} else {
			MyLog.d(TAG, "static alHomeItems is null");
		}
		// The static configuration, when present, always replaces the instance copy, so every new
		// screen follows the latest `initBaseAct`.
		if(baseEntity != null) {
			mBaseEntity = baseEntity;
		}
		if(mBaseEntity == null) {
			mBaseEntity = baseEntity;
		}
									
		// Without a configuration nothing can be built, so the screen finishes in the else branch
		// below.
		if(mBaseEntity != null) {
			super.setContentView(mBaseEntity.res_layout_basescreen);	
         if(mBaseEntity.IN_APP_REQUIRED){
                inapp  = new InApp_Main(BaseActivity.this);
                inapp.setBASE_64_KEY(mBaseEntity.IN_APP_BASE_64_KEY);
            }
			// Downloads are allowed in the background and on cellular, start on their own, and are
			// capped at `MAX_DOWNLOADS` at once.
			downloadManager = BaseActivity.this.getDownloadManager();
			
			if (downloadManager != null) {
				downloadManager.setDownloadBackgroud(true);
				downloadManager.setDownloadCellular(true);
				downloadManager.setDownloadAutoStart(true);
				downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
			}
			
			linlayMain = (LinearLayout)findViewById(mBaseEntity.linlayMainid);
			// The child layout is inflated with no parent and added to the frame's main container.
			linlayMain.addView(inflater.inflate(layoutResID, null));
			
			// Volume keys control the music stream on these screens even when nothing is playing.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			// The player is created once and survives screen changes because it is static.
			if(mediaPlayer == null) {
				mediaPlayer = new BrabelorMediaPlayer();
			}
			// Runs after the player exists, because it attaches the player listeners.
			setupViews();
			
			alCancelledDownloads = new ArrayList<String>();
			
			// Call-state updates are registered here and removed in `onDestroy`.
			mCallStateListner = new com.brabelor.musiclib.CallStateListner(BaseActivity.this);
			try {
				  TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				  if(manager != null) {
					  manager.listen(mCallStateListner, PhoneStateListener.LISTEN_CALL_STATE);
				  }
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}
	  }
	    
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	    
    protected void showPauseIcon() {
    	imgvwPlayPause.setImageResource(mBaseEntity.imgPauseResID);
    }
    
    protected void showPlayIcon() {
    	imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
    }
	
	com.brabelor.musiclib.CallStateListner mCallStateListner;
	static boolean isPhoneRinging = false;

	// Pauses playback while a call is ringing or active and resumes it once the phone is idle again
	private class CallStateListner extends PhoneStateListener {
		private BaseActivity activity;
		public CallStateListner(BaseActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
	        switch (state) {
	        case TelephonyManager.CALL_STATE_RINGING:
	            // phone ringing
	        	isPhoneRinging = true;
	        	if(bSongPlaying) {
	            if(mediaPlayer != null) {
	            	showPlayIcon();
	            	mediaPlayer.pause();
	            }
	        	}
	            break;

	        case TelephonyManager.CALL_STATE_OFFHOOK:
	            // active
	        	isPhoneRinging = true;
	        	if(bSongPlaying == true) {
	            if(mediaPlayer != null) {
	            	showPlayIcon();
	            	mediaPlayer.pause();
	            }
	        	}
	            break;

	        case TelephonyManager.CALL_STATE_IDLE:
	        	// Playback resumes only after a ringing or off-hook state set `isPhoneRinging`; an
	        	// idle event with no call before it changes nothing. `bSongPlaying` is not cleared
	        	// on pause, which lets this branch restart the song.
	        	if(isPhoneRinging == true)
	        	{
	        		isPhoneRinging = false;
	        		if(bSongPlaying == true) {
	        			if(mediaPlayer != null) {
	        				showPauseIcon();
	        				mediaPlayer.start();
	        			}
	        		} 
	        	}

	            break;
	        }
	    }
	    	
	}
}
