package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.SongListAdapter;
import com.brabelor.musiclib.helper.SongListAdapter.ViewHolder;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

/**
 * @Note Songs list view for Songs screen. List of songs passed from Artist Screen is showed on this screen
 * 
 */
public class SongListAct extends BaseActivity implements HighlightListener,ItemControlListener {
	/**
	 * Song entity is used to change resources as per requirement.<br>
	 * Refer {@linkplain com.brabelor.musiclib.entity.SongListEntity SongListEntity} for more details
	 */
	public static SongListEntity songListEntity;
	/**
	 * List view showing list of the songs
	 */
	private ListView lstvwSongs;
	/**
	 * List adapter {@linkplain com.brabelor.musiclib.helper.SongListAdapter SongListAdapter} for binding songs data to list view
	 */
	SongListAdapter mSongListAdapter;
	/**
	 * List of songs/audios whose data is binded in song list view
	 */
	public static ArrayList<AudioCls> alAudio;
	/**
	 * Song entity is used to change resources as per requirement.<br>
	 * Refer {@linkplain com.brabelor.musiclib.entity.SongListEntity SongListEntity} for more details
	 */
	SongListEntity mSongListEntity;
	/**
	 * AdView is used for AdMob advertisement banner
	 */
	private AdView mAdView2;
	/**
	 * Variable describing class name
	 */
	String strTAG = "SongListAct";
	
	/**
	 * Constant string for storing preferences for the option{play/download} selected by user for first time 
	 */
	public static final String SONG_OPTIONS = "com.brabelor.musiclib.SONG_OPTIONS";
	
	/**
	 * Option items to pass on to dialog while asking user's preference for the option{play/download} selected for first time
	 */
	public static final String[] Options_Items = {"Streaming", "Downloading"};

	/**
	 * Intent variable constant used to pass data between screens
	 */
	public static final String SONG_LIST = "com.brabelor.musiclib.SONG_LIST";


	/**
	 * Variable to check is songlistact is active or not
	 */
	public static boolean isActive = false;
	private final String TAG = "SongListAct";
Context cntxt;

	final int getSongPreferences() {
		int option = -1;
		try {
			SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

			/*
			 * Get preference for the option selected for streaming/downloading
			 */
			option = mSharedPreferences.getInt(SONG_OPTIONS, -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}
	private void highlightListView(int pos){
		MyLog.d(TAG, "highlightListView is called;"+" position="+pos);
		try {
			int count=alAudio.size();
		for(int position =0; position<count ; position++){
			// Maps the adapter position to a child of the ListView, which only holds the visible
			// rows. For a row that is scrolled off, getChildAt returns null, and getView then
			// builds a new row that is never attached to the list.
			int index=position-lstvwSongs.getFirstVisiblePosition();
			View v = lstvwSongs.getChildAt(index );
			View item =lstvwSongs.getAdapter().getView(position, v, lstvwSongs);
			
			ViewHolder viewHolder = (ViewHolder) item.getTag();
			String title;
			
			
			// The title is always read at pos, not at the loop position, so every row is compared
			// against the selected song. A pos outside alAudio throws, and the catch below drops
			// the whole recolour.
			title=alAudio.get(pos).getStrTitle();
				if(position==pos){
					// The selected row is highlighted only if its title matches the title
					// currently playing (compared ignoring case). Otherwise it falls back to the
					// normal colour.
					if(strTitle.equalsIgnoreCase(title)){
						viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_highlight);
					}
					else{
						viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
					}
				}
				else{
					viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
				}
			
		}
		} catch (Exception e) {
			e.printStackTrace();;
		}
		
	}
	/**
	 * Sets entity values for the songs screen at runtime
	 * @param entity to provide resource values for songs screen
	 */
	public static void initSongListAct(SongListEntity entity){
		songListEntity = entity;
	}

	private void initViews() {
		lstvwSongs = (ListView) findViewById(mSongListEntity.res_id_lstvwSongs);
		mSongListAdapter = new SongListAdapter(alAudio, this,
				mSongListEntity,downloadManager,this);
		if (mSongListEntity.Typeface_Required) {
			mSongListAdapter.setTypeface(mSongListEntity.typeface);
		}
		mSongListAdapter.setItemControlListener(this);
		lstvwSongs.setAdapter(mSongListAdapter);
		lstvwSongs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap makes this screen's list the playback list. From then on, next/previous
				// and highlighting follow these songs.
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				alBaseAudio = alAudio;
				onListItemClicked(position, getSongPreferences());
			}
		});
		lstvwSongs.setLongClickable(true);
		
		lstvwSongs.setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				MyLog.v("long clicked","pos: " + position);
				return true;
			}
		});
		
		/**
		 * Code to play first song of the list on opening Song List activity
		 */
		if (mBaseEntity.Play_First_Song) {
			
			// Play_First_Song only acts when nothing is playing. The inner bSongPlaying check
			// below can therefore only take its else branch.
			if(bSongPlaying != true)
			{
			if (bSongPlaying == true)	
			{
				if (bSongPaused) {
				}
			} else {
				// The first-song preference lets auto-play happen once. After the pref is saved,
				// later launches only load song 0 into the player state without starting it.
				if (!getFirstSongPref()) {
					MyLog.d(TAG, "mBaseEntity.Play_First_Song="
							+ mBaseEntity.Play_First_Song);
					// A URL that is already set (for example from an earlier screen) is played as
					// is. Otherwise song 0 of this list is loaded first, and an empty alAudio
					// would throw here.
					if (strSongURL != null) {
						imgvwPlayPause.performClick();
					} else {
						strTitle = alAudio.get(0).getStrTitle();
						strSongURL = alAudio.get(0).getStrSLink();
						iPosition = 0;
						imgvwPlayPause.performClick();
					}
					saveFirstSongPref();
				}
				else {					
						strTitle = alAudio.get(0).getStrTitle();
						strSongURL = alAudio.get(0).getStrSLink();
						iPosition = 0;										
				} 
			}
						
		}
		}
		else if(mBaseEntity.Play_Other_Song){
			/**
			 * Condition to check which song is to play on Songs screen launch
			 * PLAY_SONG_NUMBER contains number which has to start playing
			 */
			if(PLAY_SONG_NUMBER != -1)
			{
				/*
				 * Condition to check if same song is selected or another song is selected
				 * If another song is selected then it stops earlier playing song and start playing the selected one
				 */
				if(iPosition != PLAY_SONG_NUMBER || (!bSongPlaying && iPosition==0)){
					// The current track must be stopped and reset before the new URL is set. The
					// play button then prepares the player from scratch.
					mediaPlayer.stop();
					mediaPlayer.reset();
					bSongPlaying = false;
					// Because the flags read "not playing, paused", the performClick below starts
					// playback instead of pausing.
					bSongPaused = true;
					strTitle = alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
					strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
					iPosition = PLAY_SONG_NUMBER;
					imgvwPlayPause.performClick();
				}

			}
		}
		
		txtvwHeaderTitle.setText(mSongListEntity.headerText);
		if(mSongListEntity.showAdOnActivityLaunch)
			showFullScreenAd();

		/**
		 * Check if network connection is available or not
		 * If not available then showing alert dialog
		 */
		if (!mUtilities.isOnline(this)) {
			// The dialog is dismissed before the offline alert, so a spinner left over from
			// loading does not sit over it.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			showAlertDialog(AppConstants.NetworkNotAvailable);
		}
		// The AdMob banner is loaded only when the InMobi ad is off, so two ad networks never
		// share the screen.
		if(!mSongListEntity.inMobiAdRequired){
			if(mSongListEntity.adMobAdRequired){
				mAdView2 = (AdView) findViewById(mSongListEntity.res_id_admob_banner);
				try {
					/*
					* If running on emulator,it creates test ad request for development purpose 
					* and running on real devices createes a real ad request
					*/
					AdRequest	adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
					// Start loading the ad in the background.		
					mAdView2.loadAd(adRequest);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		// The seek bar is scaled to 0–1000, so progress is a fraction of the track. For example,
		// 250 is a quarter of the way through.
		skBar.setMax(1000);
		skBar.setProgress(0);
		skBar.setSecondaryProgress(0);
	}

	/**
	 * When song in list is clicked it starts playing
	 * 
	 * @param position
	 *            position of song in list
	 * @param option
	 *            streaming/downloading option selected by user
	 */
	final void onListItemClicked(int position, int option) {
		try {
			// Records this screen as the playback source. Other parts of the app use it to know
			// where playback came from.
			strPlayFrom = "SongListAct";
			imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
			
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			alBaseAudio = alAudio;
			// Clears favourites mode (id 1). Without this, highlightOnListItem would remove the
			// highlight instead of drawing it.
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			PLAY_SONG_NUMBER = position;
			iPosition = position;
			strTitle = alBaseAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			// The old track is stopped and reset, and the seek bar is cleared, before the play
			// click. Otherwise the new URL would be set on a player still holding the previous
			// source.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();
				skBar.setMax(1000);
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			removeNotification();
			removeHighlight();
			// The highlight is drawn after the click so it matches the strTitle just set above.
			imgvwPlayPause.performClick();										
			highlightOnListItem(position);
			if(mSongListEntity.showAdOnSongListItemClicked)
				showFullScreenAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

	


	}

	private void removeHighlight(){
		MyLog.d(TAG, "removeHighlight is called; ");
		try {
			int count=alAudio.size();
		for(int position =0; position<count ; position++){
			int index=position-lstvwSongs.getFirstVisiblePosition();
			View v = lstvwSongs.getChildAt(index );
			View item =lstvwSongs.getAdapter().getView(position, v, lstvwSongs);
			
			ViewHolder viewHolder = (ViewHolder) item.getTag();
			viewHolder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
			
		}
		} catch (Exception e) {
			e.printStackTrace();;
		}
		
	}
	/**
	 * Preferences to check if Base screen is opened or not. It helps to set current/active screen from where playback was started
	 */
	private void savePreferences() {
		try {
			SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			Editor mEditor = mSharedPreferences.edit();
			// Records that a base list was chosen. onCreate reads this flag so that a later screen
			// does not take over the playback list while nothing is playing.
			mEditor.putBoolean("BASE_OPENED", true);
			mEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saving the content option{play/download} selected by user into preferences for first time
	 * 
	 * @param option
	 *            value of option{play/download} selected by user
	 */
	final void saveSongPreferences(int option) {
		try {
			SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			Editor mEditor = mSharedPreferences.edit();
			mEditor.putInt(SONG_OPTIONS, option);
			mEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When song on list is clicked first time an options dialog is displayed to ask user about the option selection of
	 * streaming/downloading for the songs to be listened
	 * 
	 * @param position
	 *            position of the song on the list
	 */
	@SuppressWarnings("deprecation")
	private void showOptionsDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Song Options");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (String Options_Item : Options_Items) {
			adapter.add(Options_Item);
		}
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog index is saved as the option: 0 is Streaming and 1 is Downloading, in
				// the order of Options_Items.
				saveSongPreferences(which);
				onListItemClicked(position, which);
				dialog.dismiss();
				dialog.cancel();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});

		builder.show();
	}


	/**
	 * On clicking download button this method will execute and adds a selected song to the download queue
	 * 
	 * @param position
	 *            position of the selected song
	 * @param url
	 *            url of the selected song
	 */
	private void startItemDownloading(int position,String url) {
		boolean enough_spaceavailable;
		enough_spaceavailable=mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			// New downloads are refused once the queue already holds MAX_DOWNLOADS entries,
			// whether or not the song is already stored.
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				// The header download button is hidden only when the tapped row is the song that
				// is currently loaded.
				if(position == iPosition)
				{
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				Status downloadstatus=downloadManager.getStatus(url);
				// A stored song and too little free space both come to the toast below, which
				// tells them apart; without space the header button shows again.
				if ((downloadstatus != DownloadManager.Status.COMPLETE) && enough_spaceavailable) {
					// The file name is the part of the URL after the last slash. For example,
					// ".../a/b.mp3" gives "b.mp3". A URL with no slash is used whole.
					String fileName = "" + url.substring(url.lastIndexOf("/") + 1);
					DownloadHelper downloadHelper = new DownloadHelper(this);
					// The files are placed in a subfolder that depends on the current quality
					// setting, so the same URL at different qualities is stored in different
					// places.
					String path = downloadHelper.getStrDefaultFolder()
							+ java.io.File.separator + getQualityFolder()
							+ java.io.File.separator;
					MyLog.d(TAG, "SongListAct path=" + path + "; filename="+ fileName);
					MyLog.d(TAG, "SongListAct" + " pos="+position+";u="+alAudio.get(position).getStrSLink()+"; url="+url);
					downloadManager.addToDownloadList(url,path, fileName);
					MyLog.d(TAG, "SongListAct" + "saved path="+downloadManager.getFilePath(url));
				} else {
					Toast toast = Toast.makeText(this,
							enough_spaceavailable ? "Song Already Downloaded.." : "Not enough free space for downloading.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (downloadstatus != DownloadManager.Status.COMPLETE && position == iPosition)
						imgvwDownload.setVisibility(View.VISIBLE);
				}
			} else {				
				Toast toast = Toast.makeText(cntxt,
						"we cannot add more than " + MAX_DOWNLOADS + " files for downloading.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void RefreshAdapter() {
		try {	
			((BaseAdapter) lstvwSongs.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	public boolean checkLocalFile(String url){
		boolean isAvailable = false;
		String filePath = downloadManager.getFilePath(url);
			if (filePath != null) {
			// The file must actually exist. A path on record for a file that was later deleted
			// brings the download button back.
			if (new File(filePath).exists()) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				isAvailable = true;
			}
			else
				imgvwDownload.setVisibility(View.VISIBLE);
		}
		return isAvailable;
	}

	@Override
	public void highlightOnListItem(int position) {
		// Rows are highlighted only when this screen's artist list is the one being played and
		// favourites mode (id 1) is off.
		if(LIST_ARTIST_ID == BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1){
			highlightListView(position);
		}
		else{
			removeHighlightOnListItems();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Ask before exiting if Exit_From_Here is set
		if(mSongListEntity.Exit_From_Here)
		{
			showExitDialog();
		}
		else
		{
			super.onBackPressed();
		}
		
	};
	
	/*
	 * Reads the song list from the intent and sets up the screen; restarts the app if no entity is set
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = SongListAct.class;
		cntxt =SongListAct.this;
		
		// A new static entity replaces the one held by this instance. If it is null, any entity
		// this instance already holds is kept.
		if(songListEntity != null)
			mSongListEntity = songListEntity;
		
		if(mSongListEntity == null) 
			mSongListEntity = songListEntity;

		final Utilities mUtilities_Base = new Utilities(this);
		if(mSongListEntity != null)
		{
			setContentView(mSongListEntity.res_layout_song_screen);
			Intent intent = getIntent();
			Bundle b = intent.getExtras();
			// An extra that is missing reads as 0, except PLAY_SONG_NUMBER, which defaults to -1
			// meaning "no song requested".
			if(b!=null){
				LIST_ARTIST_ID=b.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = b.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = b.getInt("NUM_OF_ARTIST");
				PLAY_SONG_NUMBER = b.getInt("PLAY_SONG_NUMBER", -1);
			}
			if (intent.hasExtra(SONG_LIST)) {
				ArrayList<AudioCls> alSongs = getIntent()
						.getParcelableArrayListExtra(SONG_LIST);
				int cnt = alSongs.size();				
				// An empty list closes the screen through the finishing dialog before anything
				// reads element 0.
				if (cnt == 0) {
					mUtilities_Base.showFinishingDialog(AppConstants.DataNotAvailable,SongListAct.this);
					return;
				}

				alAudio = getIntent().getParcelableArrayListExtra(SONG_LIST);
				// Opening the list that is already being played points the playback list at it. A
				// different artist's list takes over only while nothing plays and no base list has
				// been recorded yet.
				if(LIST_ARTIST_ID == BASE_ARTIST_ID)
					alBaseAudio = alAudio;
				else if(mediaPlayer != null)									
				{	if(!mediaPlayer.isPlaying() && bSongPlaying != true)
				{
					SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					if(!mSharedPreferences.getBoolean("BASE_OPENED", false))
					{
						savePreferences();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
						alBaseAudio = alAudio;
					}
				}								
				}		
				else
				{
					SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
					if(!mSharedPreferences.getBoolean("BASE_OPENED", false))
					{
						savePreferences();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
						alBaseAudio = alAudio;
					}
				}
				MyLog.d(strTAG, "=============== "
						+ cnt + " ITEMS ARE FOUND IN ARRAY LIST ===========");
			} else
				MyLog.d("Debug", "========== error: "
						+ "array not found =========================");
			try {
				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else{
			// With no entity there are no layout or resource ids, so the app is asked to restart
			// through a package-scoped broadcast, and the screen finishes with result 5.
			Toast toast=Toast.makeText(cntxt, AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			Intent intent= new Intent(getApplicationContext().getPackageName()+".RESTART_APP");
			sendBroadcast(intent);
			removeNotification();
			setResult(5);
			finish();
		}
	}	
	@Override
	public void onDownloadStatusChanged(DownloadStatus downloadStatus,
			String url, String filePath) {
		super.onDownloadStatusChanged(downloadStatus, url, filePath);
		try{
		if(downloadStatus==DownloadStatus.COMPLETE){
			// Progress tracking stops for a finished file. Its entry would otherwise leave the row
			// showing a progress bar.
			progressMapBase.remove(url);
			// The header button is hidden while the current song downloads or is complete, and
			// shown again for any other status.
			if (url.equalsIgnoreCase(strSongURL)) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				}
		}
		else if(downloadStatus==DownloadStatus.DOWNLOADING){
			if (url.equalsIgnoreCase(strSongURL)) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				}
		}
		else{
			if(url.equalsIgnoreCase(strSongURL))
				imgvwDownload.setVisibility(View.VISIBLE);
		}
		mSongListAdapter.notifyDataSetChanged();
			
	}catch(Exception e)	{
		e.printStackTrace();
	}
	}
	@Override
	public void onItemCallertuneClicked(int position,String url) {
		String title=alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen","Songs List Callertune Clicked" , 
				"Songs List Callertune Clicked - "+title, null);
		
		// A null caller-tune list and an empty one both end in the same "data not available"
		// toast.
		ArrayList<CallerTuneCls> alCCls = alAudio.get(position).getAlCallerTuneCls();
		if(alCCls != null)
		{
		if (alCCls.size() > 0) {
			Intent i = new Intent(this, CallerTuneAct.class);
			
			/*
			 * Putting the list of Callertone clicked
			 */
			i.putExtra("song_title", alAudio.get(position).getStrTitle());
			i.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE",alCCls);
			startActivityForResult(i, 1);
		} else {
			Toast toast=Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		}
		else
		{
			Toast toast=Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
	}
	@Override
	public void onItemCancelClicked(int position,String sourceURL) {
		String title=alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen","Songs List Cancel Clicked" , 
				"Songs List Cancel Clicked - "+title, null);
		
		Status downloadStatus = downloadManager.getStatus(sourceURL);
		// Only downloads that are in progress can be cancelled. Completed and incomplete ones are
		// left alone.
		if(downloadStatus == Status.COMPLETE)
		{			
			//Do nothing no need to cancel
		}
		else if(downloadStatus == Status.IN_PROGRESS)
		{
			// Every queued downloader with a matching URL is cancelled, compared ignoring case.
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader downloader = downloadManager.getDownload(i);
				if(sourceURL.equalsIgnoreCase(downloader.getUrl()))
				{
					downloader.cancel();
					progressMapBase.remove(sourceURL);
					 Toast toast=Toast.makeText(this, "Song download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// This check sits inside the loop but does not depend on i. It shows the header
				// download button again when the cancelled song is the one currently loaded.
				if (sourceURL.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
		}
		else if(downloadStatus == Status.INCOMPLETE)
		{
			//Do nothing no need to cancel
		}				
	}
	@Override
	public void onItemDownloadClicked(int position,String url) {
		String title=alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen","Item Download Button Clicked" , 
				"Item Download Button Clicked - "+title, null);
		if(mBaseEntity.IN_APP_REQUIRED)
		{
			if(inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
			{
				startItemDownloading(position,url);
			}
			else
			{
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
		}
		else
			startItemDownloading(position,url);
	}
	@Override
	public void onItemDownloadProgressChanged(String url,
			int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		// The lock is the URL string object itself. It only blocks callers that pass that same
		// instance.
		synchronized (url) {
			progressMapBase.put(url, progress);
			int firstposition = lstvwSongs.getFirstVisiblePosition();
			int lastposition = lstvwSongs.getLastVisiblePosition();
			// Only the visible rows are checked. A download for a row that is scrolled off just
			// updates the map and is shown when that row is bound.
			for (int i = firstposition; i <= lastposition; i++) {
				if(url.equalsIgnoreCase(alAudio.get(i).getStrSLink())){
					int index=i-lstvwSongs.getFirstVisiblePosition();
					View v = lstvwSongs.getChildAt(index );
					// Rebinds the visible row so it shows the new progress
					lstvwSongs.getAdapter().getView(i, v, lstvwSongs);
					break;
				}
			}
			
	}
}

	@Override
	public void onItemFavouriteClicked(int position, String url) {
		
	}
	@Override
	public void onItemPlayPauseClicked(int position,String url) {
		// A row's play button always starts the song with option 0 (Streaming), whatever
		// preference was saved.
		onListItemClicked(position,0);
		String title=alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen","Songs List Play Clicked" , 
				"Songs List Play Clicked - "+title, null);
	}
	@Override
	public void onItemRingtoneClicked(int position,String url) {
		// The ringtone uses the path of the downloaded file for this URL. It is null if the song
		// was never downloaded.
		String filePath=downloadManager.getFilePath(url);
		String title=alAudio.get(position).getStrTitle();
		String artist=alAudio.get(position).getStrArtist();
		setAsRingTone(filePath,title,artist);
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Screen","Songs List Ringtone Clicked" , 
				"Songs List Ringtone Clicked - "+title, null);
	}
	@Override
	public void onItemShareClicked(int position,String url) {
	}
	@Override
	protected void onPause() {
		super.onPause();
		// isActive lets other code tell whether this screen is in front before it touches its
		// views.
		isActive = false;
	}
	@Override
	protected void onResume() {
		super.onResume();		
		childActivity = SongListAct.class;
		// The listener is registered again on every resume, so highlight callbacks reach whichever
		// screen is in front.
		setHighlightListener(this);
		isActive = true;
		MyLog.d(strTAG, "bSongPlaying="+bSongPlaying+ ";  bSongPaused="+bSongPaused +"; iposition="+iPosition);
		if(imgvwDownload != null)
		{
		imgvwDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen","Download Button Clicked" , 
							"Download Button Clicked - "+strTitle, null);
					if (!mUtilities.isSDCardAvailable()) {
						Toast toast=Toast.makeText(SongListAct.this, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else
					{
						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
						if (!mUtilities.isOnline(cntxt)) {
							
							mUtilities.showDialog(AppConstants.NetworkNotAvailable,SongListAct.this);
						}	
						else
						{
							if(mBaseEntity.IN_APP_REQUIRED)
							{
								if(inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
								{
									startDownloading();
								}
								else
								{
									inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
								}
							}
							else
								startDownloading();
						}
					}
				}
			});
				try {
					if(strSongURL!=null){
					// Re-reads the URL from the playback list at iPosition, so the button state
					// matches the song actually loaded even if the playback list changed.
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					Status downloadStatus = downloadManager.getStatus(strSongURL);
					// An in-progress download counts as present only once its file exists on disk.
					if (downloadStatus == DownloadManager.Status.COMPLETE || downloadStatus == Status.IN_PROGRESS) {
						String filePath = downloadManager.getFilePath(strSongURL);
						if (new File(filePath).exists()) {
							imgvwDownload.setVisibility(View.INVISIBLE);
						}
						else
							imgvwDownload.setVisibility(View.VISIBLE);
					} else {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
}
					else{
						// With no song loaded there is nothing to download, so the button stays
						// hidden.
						imgvwDownload.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}
		// In favourites mode, rows in this list are never highlighted.
		if(FavouriteListActivity.FAVOURITE_LIST_ID == 1)
		{
			removeHighlightOnListItems();
		}
		if (mSongListAdapter != null)
			mSongListAdapter.notifyDataSetChanged();
		
	}
	@Override
    protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Songs Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
    protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Songs Screen");
		super.onStop();
	}
	/* (non-Javadoc)
	 * @see com.brabelor.musiclib.BaseActivity#refreshAdapter()
	 */
	@Override
	public void refreshAdapter() {
		super.refreshAdapter();
		if(
				mSongListAdapter != null)
		mSongListAdapter.notifyDataSetChanged();
	}
	public void refreshPlayerList()
	{
		try {
			
			if(FavouriteListActivity.FAVOURITE_LIST_ID == 1)
			{
				if(databaseHelper_Favourites != null)
				{
					// Only in favourites mode is the playback list reloaded from the database. For
					// any other list it is left as it is.
					alBaseAudio = databaseHelper_Favourites.getAllSongs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}
	/**
	 * Method is called to start downloading
	 */
	protected void startDownloading() {
		boolean enough_spaceavailable;
		enough_spaceavailable=mUtilities.isFreeSpaceAvailableOnSDCard();
		
		try {		
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {				
				// Unlike startItemDownloading, this hides the button before checking status and
				// space, and it does not show the button again when the queue is full.
				imgvwDownload.setVisibility(View.INVISIBLE);				
				if ((downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE) && enough_spaceavailable) {
					String fileName = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					DownloadHelper downloadHelper = new DownloadHelper(this);
					String path = downloadHelper.getStrDefaultFolder()
							+ java.io.File.separator + getQualityFolder()
							+ java.io.File.separator;
					MyLog.d(TAG, "SongListAct path=" + path + "; filename="+ fileName);
					downloadManager.addToDownloadList(strSongURL,
							path, fileName);
					MyLog.d(TAG, "SongListAct" + "saved path="+downloadManager.getFilePath(strSongURL));
				} else {
					 Toast toast=Toast.makeText(this, enough_spaceavailable ? "Song Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				
				Toast toast = Toast.makeText(cntxt,
						"We cannot add more than " + MAX_DOWNLOADS
								+ " file for downloading.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
