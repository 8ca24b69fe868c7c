/*
 * Shows a list of songs split across ViewPager pages, with left and right arrows and an "n/total"
 * page indicator, and sends each row's play, download, cancel, caller-tune and ringtone actions
 * into the playback, download and purchase state held in BaseActivity. onCreate needs a
 * SongListPagerEntity set beforehand through initActivity, because every layout and view id comes
 * from it; without one it opens the splash screen and finishes. The song list arrives as a
 * parcelable intent extra and is kept in a static field that is passed to the pager adapter and to
 * search. Download callbacks from the base class redraw rows on the current page, and highlight
 * callbacks recolour song titles on that page.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.helper.SongListPagerAdapter;
import com.brabelor.musiclib.helper.SongPagerListItemsAdapter;
import com.brabelor.musiclib.helper.SongPagerListItemsAdapter.ViewHolder;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;

public class SongListPagerAct extends BaseActivity implements OnPageChangeListener, HighlightListener, PagerItemControlListener {

	ViewPager viewPagerSongs;
	ImageView imgvwLeftArrow, imgvwRightArrow, imgvwSearch;
	TextView txtvwPageIndicator;
	public final String TAG = "SongListPagerAct";
	/**
	 * Index of the page now shown; set only in onPageSelected. The arrows, download refreshes and
	 * highlighting all act on this page's ListView.
	 */
	public int iPagerPosition = 0;
	SongListPagerAdapter mSongListPagerAdapter;
	SongListPagerEntity mSongListPagerEntity;
	/**
	 * Static, so it outlives any one instance; onCreate replaces it only when the intent carries
	 * the song-list extra, otherwise whatever list it already holds is shown.
	 */
	public static ArrayList<AudioCls> alAudioCls;
	public static String headerText = "";
	/**
	 * Set by initActivity before the activity is started; onCreate copies it into the instance
	 * field.
	 */
	public static SongListPagerEntity songListPagerEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* Set Child activity class to Base */
		childActivity = SongListPagerAct.class;
		mUtilities = new Utilities(SongListPagerAct.this);
		// A new activity's instance field starts as null, so this branch copies the static entity
		// on every create; the field stays null only if initActivity was never called.
		if (null != songListPagerEntity || null == mSongListPagerEntity) {
			mSongListPagerEntity = SongListPagerAct.songListPagerEntity;
		}
		if (null != mSongListPagerEntity) {
			setContentView(mSongListPagerEntity.res_layout_songs_list_pager);
			Intent mIntent = getIntent();
			if (mIntent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAudioCls = mIntent.getExtras().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
				MyLog.d(TAG, "array size = " + alAudioCls.size());

			}
			// The extra keyed by TAG is only tested for presence, its value is never read; when
			// present, this list also becomes the player's queue at once.
			if (mIntent.hasExtra(TAG) && alAudioCls != null) {
				alBaseAudio = alAudioCls;
			}
			// A present but empty HEADER_TEXT keeps the previous static header; only a missing
			// extra falls back to the entity's header.
			if (mIntent.hasExtra("HEADER_TEXT")) {
				if (!mIntent.getExtras().getString("HEADER_TEXT").equals("")) {
					headerText = mIntent.getExtras().getString("HEADER_TEXT");
				}
			} else {
				headerText = mSongListPagerEntity.headerText;
			}

			initViews();
		} else {
			// Start the splash activity if entity object is null
			try {
				// The splash class is stored as a flattened component string that
				// unflattenFromString parses; if starting it throws, the trace is printed and the
				// toast and finish() still run.
				Intent homeIntent = new Intent();
				homeIntent.setComponent(ComponentName.unflattenFromString(baseEntity.SplashActClass));
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(homeIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast mToastDataNotAvailable = Toast.makeText(SongListPagerAct.this, AppConstants.DataNotAvailable
					+ "\n" + AppConstants.EntityNotAvailable, Toast.LENGTH_LONG);
			mToastDataNotAvailable.setGravity(Gravity.CENTER, 0, 0);
			mToastDataNotAvailable.show();
			finish();
		}
	}

	private void initViews() {
		// Every id here comes from the entity, so the layout set in onCreate must contain all of
		// them.
		viewPagerSongs = (ViewPager) findViewById(mSongListPagerEntity.res_id_vwpgrSongs);

		mSongListPagerAdapter = new SongListPagerAdapter(this, alAudioCls, mSongListPagerEntity);
		mSongListPagerAdapter.setPagerItemControlListener(this);
		viewPagerSongs.setAdapter(mSongListPagerAdapter);

		txtvwPageIndicator = (TextView) findViewById(mSongListPagerEntity.res_id_txtvwPageIndicator);
		imgvwLeftArrow = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwLeftArrow);
		imgvwRightArrow = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwRightArrow);

		txtvwHeaderTitle.setText(headerText);

		imgvwLeftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No bounds check here: onPageSelected hides the left arrow on the first page and
				// the right arrow on the last one.
				viewPagerSongs.setCurrentItem(iPagerPosition - 1);
			}
		});

		imgvwRightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPagerSongs.setCurrentItem(iPagerPosition + 1);
			}
		});

		viewPagerSongs.setOnPageChangeListener(this);
		// Setting an adapter does not report the starting page to the listener, so calling this
		// directly fills the indicator and arrow visibility for page 0.
		onPageSelected(0);

		// When nothing has been chosen yet, the first song of this list becomes the player's
		// current song and queue; this expects the list to hold at least one song.
		if (BaseActivity.strTitle == null || BaseActivity.strSongURL == null) {
			alBaseAudio = alAudioCls;
			strSongURL = alBaseAudio.get(0).getStrSLink();
			strTitle = alBaseAudio.get(0).getStrTitle();
		}
		if (mSongListPagerEntity.Search_Required) {
			imgvwSearch = (ImageView) findViewById(mSongListPagerEntity.res_id_imgvwSearchIcon);
			imgvwSearch.setImageResource(mSongListPagerEntity.res_drawable_searchIcon);
			imgvwSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent searchIntent = new Intent(SongListPagerAct.this, SearchAct.class);
					if (alAudioCls != null) {
						// Lists longer than 400 songs go to SearchAct through its static field;
						// shorter ones travel as an intent extra. The chosen song comes back in
						// onActivityResult.
						if (alAudioCls.size() > 400)
							SearchAct.alAudioCls = alAudioCls;
						else
							searchIntent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", alAudioCls);
					}
					startActivityForResult(searchIntent, 1);
				}
			});
			imgvwSearch.setVisibility(View.VISIBLE);
		}
		// Offline at start: any progress dialog is closed and an alert shown, but the pages stay
		// on screen.
		if (!mUtilities.isOnline(SongListPagerAct.this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			mUtilities.showAlertDialog(AppConstants.NetworkNotAvailable, this);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		iPagerPosition = pos;
		// The indicator is 1-based: page index 2 of 5 pages reads "3/5".
		txtvwPageIndicator.setText((pos + 1) + "/" + mSongListPagerAdapter.getCount());

		// With a single page, pos is both 0 and count - 1, so both arrows are hidden.
		if (pos == 0) {
			imgvwLeftArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwLeftArrow.setVisibility(View.VISIBLE);
		}

		if (pos == mSongListPagerAdapter.getCount() - 1) {
			imgvwRightArrow.setVisibility(View.INVISIBLE);
		} else {
			imgvwRightArrow.setVisibility(View.VISIBLE);
		}

		// Logged on every page change, including the direct call made from initViews.
		AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent("Songs Pager Screen", "Songs Pager Changed",
				"Songs Pager Changed", null);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPagerItemPlayPauseClicked(int iPosition, ArrayList<AudioCls> alAudioCls) {
		// Playback starts before the event is logged; onListItemClicked catches its own
		// exceptions, so the event is still sent if playback fails.
		onListItemClicked(iPosition, alAudioCls);
		String songName = alAudioCls.get(iPosition).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Pager Screen", "Songs List Play Clicked",
				"Songs List Play Clicked - " + songName, null);
	}

	@Override
	public void onPagerItemCallertuneClicked(int iPosition, ArrayList<AudioCls> alAudioCls) {
		String songName = alAudioCls.get(iPosition).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Pager Screen",
				"Songs List Callertune Clicked", "Songs List Callertune Clicked - " + songName, null);
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudioCls.get(iPosition).getAlCallerTuneCls();
		// A null and an empty caller-tune list both end in the same "data not available" toast;
		// only a non-empty list opens CallerTuneAct with the song title and the list.
		if (alCallerTuneCls != null) {
			if (alCallerTuneCls.size() > 0) {
				Intent mIntent = new Intent(this, CallerTuneAct.class);
				mIntent.putExtra("song_title", alAudioCls.get(iPosition).getStrTitle());
				mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
				startActivityForResult(mIntent, 1);
			} else {
				Toast mToastDataNotAvailable = Toast.makeText(SongListPagerAct.this, AppConstants.DataNotAvailable,
						Toast.LENGTH_LONG);
				mToastDataNotAvailable.setGravity(Gravity.CENTER, 0, 0);
				mToastDataNotAvailable.show();
			}
		} else {
			Toast mToastDataNotAvailable = Toast.makeText(SongListPagerAct.this, AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG);
			mToastDataNotAvailable.setGravity(Gravity.CENTER, 0, 0);
			mToastDataNotAvailable.show();
		}

	}

	@Override
	public void onPagerItemRingtoneClicked(int iPosition, ArrayList<AudioCls> alAudioCls) {
		// This local strSongURL hides the inherited field, so the player's current song is left
		// unchanged; the file path is the download manager's mapping for this URL.
		String strSongURL = alAudioCls.get(iPosition).getStrSLink();
		String strFilePath = downloadManager.getFilePath(strSongURL);
		String songName = alAudioCls.get(iPosition).getStrTitle();
		String strArtistName = alAudioCls.get(iPosition).getStrArtist();
		setAsRingTone(strFilePath, songName, strArtistName);

		AnalyticsHelper.getInstance(this).TrackEvent("Songs Pager Screen", "Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked - " + songName, null);

	}

	@Override
	public void onItemShareClicked(int iPosition, String strValue) {
	}

	@Override
	public void onPagerItemDownloadClicked(int iPosition, ArrayList<AudioCls> alAudioCls) {
		String strSongUrl = alAudioCls.get(iPosition).getStrSLink();
		String songName = alAudioCls.get(iPosition).getStrTitle();
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Pager Screen", "Item Download Button Clicked",
				"Item Download Button Clicked - " + songName, null);
		// When in-app purchase is required, the download is queued only after the product has been
		// bought; otherwise the purchase flow starts and nothing is queued.
		if (mBaseEntity.IN_APP_REQUIRED) {
			if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
				startItemDownloading(iPosition, strSongUrl);
			} else {
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
		} else {
			
			startItemDownloading(iPosition, strSongUrl);
		}

	}

	@Override
	public void onPagerItemCancelClicked(int iPosition, ArrayList<AudioCls> alAudioCls) {

		String strSongUrl = alAudioCls.get(iPosition).getStrSLink();
		String strSongTitle = alAudioCls.get(iPosition).getStrTitle();

		// Only a download whose status is IN_PROGRESS is cancelled here.
		DownloadManager.Status status = downloadManager.getStatus(strSongUrl);
		if (status == DownloadManager.Status.COMPLETE) {
		}
		if (status == DownloadManager.Status.IN_PROGRESS) {
			// Each queued Downloader whose URL matches, ignoring case, is cancelled and its
			// progress entry dropped, so rows no longer show a progress value for it.
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader download = downloadManager.getDownload(i);
				if (strSongUrl.equalsIgnoreCase(download.getUrl())) {
					download.cancel();
					progressMapBase.remove(strSongUrl);
					Toast toast = Toast.makeText(this, "Song download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// If the cancelled song is the one in the player bar, its download button is shown
				// again.
				if (strSongUrl.equalsIgnoreCase(BaseActivity.strSongURL)) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
		}
		if (status == DownloadManager.Status.INCOMPLETE) {
		}

		AnalyticsHelper.getInstance(this).TrackEvent("Songs Pager Screen",
				"Songs List Cancel Clicked", "Songs List Cancel Clicked - " + strSongTitle, null);

	}

	/**
	 * Makes the tapped song the player's current song and its list the queue, then triggers the
	 * play button.
	 */
	private void onListItemClicked(final int iPosition, final ArrayList<AudioCls> alAudioCls) {
		try {

			// BASE_ARTIST_ID equal to LIST_ARTIST_ID and FAVOURITE_LIST_ID of 0 are exactly what
			// highlightOnListItem checks before it highlights a row on this screen.
			BaseActivity.strPlayFrom= this.TAG;
			imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			BaseActivity.alBaseAudio = alAudioCls;
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			BaseActivity.PLAY_SONG_NUMBER = iPosition;
			this.iPosition = iPosition;
			strTitle = alAudioCls.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudioCls.get(iPosition).getStrSLink();
			// A song that is neither stored locally nor reachable online only triggers the alert;
			// the steps below still run.
			if (!checkLocalFile()) {
				// If file is not in local storage
				if (!mUtilities.isOnline(SongListPagerAct.this)) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog.cancel();
					}

					alertDialog = mUtilities.showAlertDialog(AppConstants.NetworkNotAvailable, this);

				}
			}

			// The player is stopped and reset and its flags cleared before performClick, so the
			// click meets a stopped, unprepared player and the seek bar starts from zero.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			removeNotification();
			imgvwPlayPause.performClick();
			// Clears every title colour on this page; a new highlight comes later through
			// highlightOnListItem.
			removeHighlight();

			if (mSongListPagerEntity.showAdOnSongListItemClicked) {
				showFullScreenAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered again on each resume so highlight callbacks from the base class reach this
		// screen.
		setHighlightListener(this);
		if (imgvwDownload != null) {
			// The handler checks, in order, SD card, network and purchase before startDownloading
			// runs.
			imgvwDownload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					AnalyticsHelper.getInstance(SongListPagerAct.this).TrackEvent("Songs Pager Screen",
							"Download Button Clicked", "Download Button Clicked - " + BaseActivity.strTitle, null);
					if (!mUtilities.isSDCardAvailable()) {

						Toast toast = Toast.makeText(SongListPagerAct.this, AppConstants.SDCardNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {

						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
						if (!BaseActivity.mUtilities.isOnline(SongListPagerAct.this)) {
							BaseActivity.mUtilities.showDialog(AppConstants.NetworkNotAvailable,
									SongListPagerAct.this);
						} else {

							if (mBaseEntity.IN_APP_REQUIRED) {
								if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
									startDownloading();
								} else {
									inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
								}
							} else {
								startDownloading();
							}

						}
					}
				}
			});

			try {
				if (BaseActivity.strSongURL != null) {
					// The URL is read again from the queue at iPosition. The button is hidden only
					// if the status is COMPLETE or IN_PROGRESS and a file already exists at the
					// mapped path; any other case shows it.
					BaseActivity.strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					DownloadManager.Status status = downloadManager.getStatus(BaseActivity.strSongURL);
					if (status == DownloadManager.Status.COMPLETE || status == DownloadManager.Status.IN_PROGRESS) {
						String strFilePath = downloadManager.getFilePath(BaseActivity.strSongURL);
						File file = new File(strFilePath);
						if (file.exists()) {
							imgvwDownload.setVisibility(View.INVISIBLE);
						} else {
							imgvwDownload.setVisibility(View.VISIBLE);
						}
					} else {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
				} else {
					// No song chosen yet, so there is nothing to download.
					imgvwDownload.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * This method will start downloading the current Audio
	 */
	protected void startDownloading() {
		// Free space is checked once, before the queue-size and status checks.
		boolean available = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			// A queue already holding MAX_DOWNLOADS entries rejects the request with a toast and
			// leaves the button as it is.
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
				// Hidden before the status check; it comes back below only when the song is not
				// yet complete.
				imgvwDownload.setVisibility(View.INVISIBLE);
				DownloadManager.Status status = downloadManager.getStatus(strSongURL);
				// An already completed song, or no free space, both come to the toast below, which
				// tells them apart; without space the download button shows again.
				if (status != DownloadManager.Status.COMPLETE && available) {
					/* File not downloaded, hence start downloading */
					// The file name is the last URL path segment; a URL ending in "/" yields an
					// empty name.
					String fileName = strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					// Files go under the default folder plus the quality folder; a URL ending in
					// "/music/a.mp3" is saved as "a.mp3" inside "<default>/<quality>/".
					final String folderPath = new DownloadHelper(SongListPagerAct.this).getStrDefaultFolder()
							+ File.separator + getQualityFolder() + File.separator;
					MyLog.d(TAG, TAG + " path" + "=" + folderPath + "; filename=" + fileName);
					downloadManager.addToDownloadList(strSongURL, folderPath, fileName);
					MyLog.d(TAG, TAG + "saved path" + "=" + downloadManager.getFilePath(strSongURL));

				} else {
					Toast toast = Toast.makeText(SongListPagerAct.this,
							available ? "Song Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (status != DownloadManager.Status.COMPLETE)
						imgvwDownload.setVisibility(View.VISIBLE);

				}
			} else {
				Toast toast = Toast.makeText(SongListPagerAct.this,
						"We cannot add more than " + SongListAct.MAX_DOWNLOADS + " file for downloading.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method will start downloading the selected Audio
	 * 
	 * @param strSongUrl
	 */
	private void startItemDownloading(int position, String strSongUrl) {
		// Works like startDownloading, but the player-bar button is hidden only when the row is
		// the queue position now playing, and a full queue shows that button again.
		boolean available = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {

				if (position == iPosition) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}

				DownloadManager.Status status = downloadManager.getStatus(strSongUrl);
				// Already downloaded or no free space: only the toast is shown, and the button
				// keeps its state.
				if (status != DownloadManager.Status.COMPLETE && available) {
					/* File not downloaded, hence start downloading */
					String fileName = strSongUrl.substring(strSongUrl.lastIndexOf("/") + 1);
					final String folderPath = new DownloadHelper(SongListPagerAct.this).getStrDefaultFolder()
							+ File.separator + getQualityFolder() + File.separator;
					MyLog.d(TAG, TAG + " path" + "=" + folderPath + "; filename=" + fileName);
					// The "u=" value is read from the static list at this position, not from the
					// list the adapter passed in.
					MyLog.d(TAG, TAG + " pos" + "=" + position + ";u=" + alAudioCls.get(position).getStrSLink()
							+ "; url=" + strSongUrl);
					downloadManager.addToDownloadList(strSongUrl, folderPath, fileName);
					MyLog.d(TAG, TAG + "saved path" + "=" + downloadManager.getFilePath(strSongUrl));

				} else {
					Toast toast = Toast.makeText(SongListPagerAct.this,
							available ? "Song Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}
			} else {
				Toast toast = Toast.makeText(SongListPagerAct.this,
						"we cannot add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is called on song download
	 */
	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String url, String strFilePath) {
		MyLog.e(TAG, "onDownloadStatusChanged" + " status" + " = " + status + ";  url=" + url);
		// The base class handles the status first; then, in both branches, the player-bar button
		// is hidden when the URL is the current song, and only COMPLETE drops the progress entry.
		super.onDownloadStatusChanged(status, url, strFilePath);
		try {

			// After either branch the current page's list adapter is told its data changed, so
			// every row is rebound with the new status.
			if (status == DownloadStatus.COMPLETE) {
				progressMapBase.remove(url);
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} else {
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			}

			((SongPagerListItemsAdapter) mSongListPagerAdapter.getListView(iPagerPosition).getAdapter())
					.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		MyLog.e(TAG, "onItemDownloadProgressChanged" + " progress" + " = " + progress + ";  url=" + url);

		synchronized (url) {

			// Progress is kept per URL so rows bound later can show it.
			progressMapBase.put(url, progress);
			ListView lv = mSongListPagerAdapter.getListView(iPagerPosition);
			{
				// Only the visible rows are searched, and the first match is rebound in place by
				// passing its existing child view to getView, without redrawing the whole list.
				for (int iChildIndex = lv.getFirstVisiblePosition(); iChildIndex <= lv.getLastVisiblePosition(); iChildIndex++) {
					if (url.equalsIgnoreCase(mSongListPagerAdapter.getItemAudioList(iPagerPosition)
							.get(iChildIndex).getStrSLink())) {
						// With first visible row 10 and the match at row 12, the view to rebind is
						// child 2.
						int wantedPosition = iChildIndex;
						int firstPosition = lv.getFirstVisiblePosition();
						// Index of the row among the currently visible child views
						int wantedChild = wantedPosition - firstPosition;
						View wantedView = lv.getChildAt(wantedChild);
						lv.getAdapter().getView(iChildIndex, wantedView, lv);
						break;
					}
				}
			}
		}
	}

	/**
	 * Walks every adapter row; getChildAt returns null for rows off screen, so the new colour
	 * shows on screen only for visible rows. Any exception is printed and the rest of the rows are
	 * skipped.
	 */
	private void removeHighlight() {
		MyLog.e(TAG, "removeHighlight is called");
		try {
			ListView listView = mSongListPagerAdapter.getListView(iPagerPosition);

			int listItemsCount = listView.getAdapter().getCount();
			for (int i = 0; i < listItemsCount; i++) {
				View item = listView.getChildAt(i - listView.getFirstVisiblePosition());
				ViewHolder vh = (ViewHolder) listView.getAdapter().getView(i, item, listView).getTag();
				vh.txtvwSongTitle.setTextColor(mSongListPagerEntity.res_color_item_normal);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Tells the analytics helper that this screen has started; failures are printed and
			// ignored.
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID,
					"Songs Pager Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		/* Using google analytics */
		AnalyticsHelper.getInstance(this).onStop("Songs Pager Screen");
		// The analytics stop is sent before super.onStop().
		super.onStop();
	}

	@Override
	public void highlightOnListItem(int iPosition) {
		// Rows are highlighted only while the queue comes from a song list and not from the
		// favourites list (FAVOURITE_LIST_ID of 1); otherwise all highlights are cleared.
		if ((BASE_ARTIST_ID == LIST_ARTIST_ID)
				&& !(FavouriteListActivity.FAVOURITE_LIST_ID == 1)) {
			highlightListView(iPosition);
		} else {
			removeHighlightOnListItems();
		}

	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	private void highlightListView(int iPosition) {
		MyLog.d("SongListAct", "highlightListView is called; position=" + iPosition);

		try {
			ListView listView = mSongListPagerAdapter.getListView(iPagerPosition);
			int listItemsCount = listView.getAdapter().getCount();
			for (int i = 0; i < listItemsCount; i++) {
				View item = listView.getChildAt(i - listView.getFirstVisiblePosition());
				ViewHolder vh = (ViewHolder) listView.getAdapter().getView(i, item, listView).getTag();
				// The URL is taken from row iPosition of the current page, so a row lights only
				// when its index is iPosition and that row's song is the one playing; a matching
				// index on another page's song stays normal.
				String url = mSongListPagerAdapter.getItemAudioList(iPagerPosition).get(iPosition).getStrSLink();

				if (i == iPosition && strSongURL.equalsIgnoreCase(url)) {
					vh.txtvwSongTitle.setTextColor(mSongListPagerEntity.res_color_item_highlight);
				} else {
					vh.txtvwSongTitle.setTextColor(mSongListPagerEntity.res_color_item_normal);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Must be called before the activity starts; onCreate reads the stored entity and leaves the
	 * screen if none was set.
	 */
	public static void initActivity(SongListPagerEntity mSongListPagerEntity) {
		SongListPagerAct.songListPagerEntity = mSongListPagerEntity;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		try {
			// The result code is used as the index into the returned list: a result of 3 picks the
			// fourth song. That one song becomes the whole queue, the player is reset, and the
			// play button is clicked.
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				AudioCls mSearchedAudioCls = (AudioCls) intent.getParcelableArrayListExtra(
						"com.brabelor.musiclib.SONG_LIST").get(resultCode);
				alBaseAudio = new ArrayList<AudioCls>();
				alBaseAudio.add(mSearchedAudioCls);
				strSongURL = alBaseAudio.get(0).getStrSLink();
				strTitle = alBaseAudio.get(0).getStrTitle();

				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					mediaPlayer.reset();
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
				}

				bSongPlaying = false;
				bSongPaused = false;
				imgvwPlayPause.performClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
