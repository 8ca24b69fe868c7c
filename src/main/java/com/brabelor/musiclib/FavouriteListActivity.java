/*
 * Lists the songs from the favourites database in a ListView and lets the user play, download,
 * cancel, set as ringtone or remove each one, using player, queue and download state that is
 * static in BaseActivity. onCreate reads its layout and settings from the static
 * favouriteListEntity, which initFavouriteListEntity must set before launch, or the activity
 * finishes at once. Playing a row sets FAVOURITE_LIST_ID to 1 and points alBaseAudio at this list,
 * so later resumes and refreshes reload the list and re-highlight the playing title. Download
 * callbacks drive the header download icon and repaint the matching row's progress.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.FavHighlightListener;
import com.brabelor.musiclib.helper.FavouriteListAdapter;
import com.brabelor.musiclib.helper.FavouriteListAdapter.ViewHolder;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FavouriteListActivity extends BaseActivity implements
		FavHighlightListener, ItemControlListener {

	/**
	 * Built in initViews and built again in refreshAdapter, each time around the current alAudio.
	 */
	FavouriteListAdapter mFavouriteListAdapter;

	/**
	 * Rows on screen; replaced by a fresh database read in onCreate, onResume (while playing from
	 * favourites) and refreshAdapter.
	 */
	public static ArrayList<AudioCls> alAudio;

	private ListView lstvwSongs;

	/**
	 * Filled by initFavouriteListEntity and copied into mFavouriteListEntity in onCreate; while it
	 * is null the activity closes itself.
	 */
	public static FavouriteListEntity favouriteListEntity;

	FavouriteListEntity mFavouriteListEntity;

	/**
	 * Order matters: the dialog passes the tapped index, so 0 and 1 here are cases 0 and 1 of
	 * onOptionClicked.
	 */
	private static final String[] Favourites_Options_Items = {
			"Remove from Favourites", "Remove All from Favourites" };

	/**
	 * 0 until a song is played from this list, then 1; onBackPressed puts it back to 0 only when
	 * nothing plays and the queue is empty.
	 */
	public static int FAVOURITE_LIST_ID = 0;

	ArrayList<ImageView> alPlays;

	String strTAG = "FavouriteListActivity";

	Context cntxt;

	/**
	 * True between onResume and onPause.
	 */
	public static boolean isActive = false;

	// Removes the song from favourites when the server reports no content for it
	private boolean checkSongIfAvailable(final AudioCls audioCls) {
		// The connection is opened on a thread of its own, as the UI thread may not use the
		// network, so the answer comes after this returns true. Offline, with mUtilities null, or
		// on any exception the song stays; only a length of 0 or less, and getContentLength gives
		// -1 when the length is unknown, removes it on the UI thread.
		boolean isSuccess = true;
		if (mUtilities != null) {
			if (mUtilities.isOnline(cntxt)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL url = new URL(audioCls.getStrSLink());
							URLConnection uCon = url.openConnection();
							int filesize = uCon.getContentLength();
							if (filesize <= 0) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										databaseHelper_Favourites.deleteSong(audioCls);
										Toast toast = Toast
												.makeText(
														cntxt,
														"Song is not available. Song Removed to Favourites",
														Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
										onRestart();
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		}
		return isSuccess;
	}

	/**
	 * Walks every index of alAudio, not only the visible ones, and has the adapter rebind each
	 * row, then colours the row at iPosition as highlighted only if its title equals
	 * BaseActivity.strTitle ignoring case; all other rows get the normal colour. An iPosition
	 * outside alAudio makes the first pass throw before any colour is set, and the catch leaves
	 * the rows as they were.
	 */
	private void highlightListView(int iPosition) {
		MyLog.d("SongListAct", "highlightListView is called; position="
				+ iPosition);
		int i = 0;
		try {
			int size = alAudio.size();
			while (i < size) {

				// Converts the list index to a child index: with the first visible row at 4, index
				// 6 is child 2. Off-screen indexes fall outside the children, getChildAt returns
				// null, and getView receives no view to reuse.
				int num = i - lstvwSongs.getFirstVisiblePosition();
				ListAdapter listAdapter = lstvwSongs.getAdapter();
				View view = lstvwSongs.getChildAt(num);
				if (listAdapter != null) {
					ViewHolder holder = (ViewHolder) listAdapter.getView(i,
							view, lstvwSongs).getTag();
					String strTitle2 = alAudio.get(iPosition).getStrTitle();
					if (i == iPosition
							&& BaseActivity.strTitle
									.equalsIgnoreCase(strTitle2)) {
						holder.txtvwTitle
								.setTextColor(mFavouriteListEntity.res_color_item_highlight);
					} else {
						holder.txtvwTitle
								.setTextColor(mFavouriteListEntity.res_color_item_normal);
					}
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void initFavouriteListEntity(
			FavouriteListEntity mFavouriteListEntity) {
		FavouriteListActivity.favouriteListEntity = mFavouriteListEntity;
	}

	/**
	 * Must run after setContentView, as it looks up views by the entity's ids, and after alAudio
	 * is loaded, as the adapter and the checks below read it.
	 */
	private void initViews() {
		txtvwHeaderTitle.setText(mFavouriteListEntity.headerText);
		// Reloads from the database only while favourites are the play source.
		if (FAVOURITE_LIST_ID == 1) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			alBaseAudio = alAudio;
		}

		lstvwSongs = (ListView) findViewById(mFavouriteListEntity.res_id_favourite_listview);

		mFavouriteListAdapter = new FavouriteListAdapter(alAudio, this,
				mFavouriteListEntity, downloadManager, this);

		if (mFavouriteListEntity.Typeface_Required) {
			mFavouriteListAdapter
					.setTypeface(mFavouriteListEntity.typeface);
		}
		mFavouriteListAdapter.setItemControlListener(this);
		lstvwSongs.setAdapter(mFavouriteListAdapter);
		lstvwSongs.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterview, View view,
					int iPosition, long id) {
				// A tap makes this list the shared play queue before starting the song.
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				alBaseAudio = alAudio;
				onListItemClicked(iPosition, 0);
			}

		});
		lstvwSongs
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(
							AdapterView<?> adapterview, View view,
							int iPosition, long id) {
						showOptionsDialog(iPosition);
						// Returning true consumes the long press, so no item click follows it.
						return true;
					}
				});

		MyLog.d("SongListAct", "mBaseEntity.Play_First_Song="
				+ mBaseEntity.Play_First_Song);


		if (mFavouriteListEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}

		// Offline, the progress dialog is closed, and the network warning appears only when there
		// is something to play.
		if (!mUtilities.isOnline(this)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (alAudio.size() > 0) {
				alertDialog = mUtilities.showDialog(
						AppConstants.NetworkNotAvailable, FavouriteListActivity.this);
			}

		}
		// iPosition is the shared static position, so an already playing song is highlighted when
		// the screen opens.
		if (BaseActivity.mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				highlightFavOnListItemClicked(iPosition);
			}
		}

		try {
			// When no song has been chosen yet, the song at the shared position in this list
			// becomes the current one. An empty list throws IndexOutOfBoundsException, which is
			// caught with no message; other failures, such as a null list, show the
			// DataNotAvailable toast.
			if (strSongURL == null || strTitle == null) {
				alBaseAudio = alAudio;
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(this,
					AppConstants.DataNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * Sets the shared song state first (queue, position, title, URL), starts the background
	 * availability check, stops and resets the player, clears old highlights, then runs the
	 * play/pause button's click listener with that state in place and highlights the new row.
	 */
	final void onListItemClicked(int iPosition,int option) {

		if (mFavouriteListEntity.showAdOnFavListItemClicked) {
			showFullScreenAd();
		}
		strPlayFrom = "FavouriteListActivity";
	
		try {
			
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			alBaseAudio = alAudio;
			// Marks favourites as the play source, which onResume, refreshAdapter and
			// highlightFavOnListItemClicked test.
			FAVOURITE_LIST_ID = 1;
			FavouriteListActivity.iPosition = iPosition;
			strTitle = alAudio.get(FavouriteListActivity.iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(FavouriteListActivity.iPosition).getStrSLink();
			checkSongIfAvailable(alAudio.get(FavouriteListActivity.iPosition));
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					
				}
				
				// Resetting the player and both seek bar progresses sends the next play off from
				// zero.
				bSongPlaying = false;
				mediaPlayer.reset();
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			removeNotification();
			removeHighlight();
			imgvwPlayPause.performClick();
			highlightFavOnListItemClicked(iPosition);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same walk over every index as highlightListView, but each row gets the normal colour. There
	 * is no null check on the adapter, so without one the exception is caught and nothing changes.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		int i = 0;
		try {
			int size = alAudio.size();
			while (i < size) {
				int num = i - lstvwSongs.getFirstVisiblePosition();
				View view = lstvwSongs.getChildAt(num);
				ListAdapter listAdapter = lstvwSongs.getAdapter();
				ViewHolder holder = (ViewHolder) listAdapter.getView(i, view,
						lstvwSongs).getTag();
				holder.txtvwTitle
						.setTextColor(mFavouriteListEntity.res_color_item_normal);
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues one row's URL while fewer than MAX_DOWNLOADS downloads are listed.
	 */
	private void startItemDownloading(int iPosition, String url) {
		boolean isAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();

		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				// The header download icon belongs to the current song, so it is hidden only when
				// the tapped row is that song.
				if (iPosition == FavouriteListActivity.iPosition) {

					imgvwDownload.setVisibility(View.INVISIBLE);
				}

				// A URL is queued only if it is not COMPLETE and the card has space. Otherwise the
				// toast names the reason: with space available, the status must have been
				// COMPLETE, hence "Already Downloaded".
				if (downloadManager.getStatus(url) != Status.COMPLETE
						&& isAvailable) {

					String fileName = "" + url.substring(url.lastIndexOf("/") + 1);

					String path = new DownloadHelper(this).getStrDefaultFolder()
							+ url.substring(url.lastIndexOf("/") + 1);
					MyLog.d("SongListAct", "path=" + path + "; filename=" + fileName);

					downloadManager.getFilePath(url);
					downloadManager.addToDownloadList(url);

				} else {
					Toast toast = Toast.makeText(this,
							isAvailable ? "Song Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					if (strSongURL
							.equalsIgnoreCase(alAudio.get(iPosition)
									.getStrSLink())) {
						alPlays.get(iPosition).setVisibility(View.VISIBLE);
					}
				}

			} else {
				Toast toast1 = Toast.makeText(cntxt,
						"we can not add more than " + MAX_DOWNLOADS
								+ " files for downloading.", Toast.LENGTH_LONG);
				toast1.setGravity(Gravity.CENTER, 0, 0);
				toast1.show();
				// At the limit nothing is queued, and the header icon is shown again.
				imgvwDownload.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the download manager knows a path and a file exists there; it also
	 * hides or shows the header icon to match. A null path returns false and leaves the icon as it
	 * was.
	 */
	public boolean checkLocalFile(String audiofile) {
		boolean isAvailable = false;
		String path = downloadManager.getFilePath(audiofile);
		if (path != null) {
			File localfile = new File(path);
			if (localfile.exists()) {
				isAvailable = true;
				imgvwDownload.setVisibility(View.INVISIBLE);
			} else {
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		return isAvailable;
	}

	/**
	 * Called by the shared player code; when favourites are not the play source, every row is left
	 * unhighlighted.
	 */
	@Override
	public void highlightFavOnListItemClicked(int iPosition) {
		if (FAVOURITE_LIST_ID == 1) {
			highlightListView(iPosition);
		} else {
			removeHighlightFavOnListItems();
		}
	}

	@Override
	public void onBackPressed() {
		// When the entity asks for it, back shows the exit dialog and the activity is not left.
		if (mFavouriteListEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			// With nothing playing and an empty queue, the favourites marker is dropped, so later
			// resumes stop reloading this list.
			if (!bSongPlaying) {
				if (FAVOURITE_LIST_ID == 1) {
					if (alBaseAudio.size() <= 0) {
						FAVOURITE_LIST_ID = 0;
					}
				}
			}
			super.onBackPressed();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = FavouriteListActivity.class;

		// Both checks copy the static entity, so afterwards mFavouriteListEntity always equals it,
		// null included.
		if (favouriteListEntity != null) {
			mFavouriteListEntity = favouriteListEntity;
		}

		if (mFavouriteListEntity == null) {
			mFavouriteListEntity = favouriteListEntity;
		}

		if (mFavouriteListEntity != null) {
			cntxt = this;
			Intent i = getIntent();
			if (i.getExtras() != null) {

			}
			// Loaded before initViews, which builds the adapter from it.
			alAudio = databaseHelper_Favourites.getAllSongs();

			// An intent carrying this extra makes the favourites list the shared queue straight
			// away.
			if (i.hasExtra("FavouriteListActivity")) {
				if (alAudio != null) {
					alBaseAudio = alAudio;
				}
			}

			// A failure in the layout or in initViews is caught, so the empty-list check below
			// still runs.
			try {
				setContentView(mFavouriteListEntity.res_layout_favourite_list_screen);

				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty favourites list opens a dialog saying so.
			if (alAudio.size() < 1) {
				alertDialog = mUtilities.showDialog("Favourites List is Empty", this);
			}
		} else {
			finish();
		}

	}

	/**
	 * The base class handles the event first. For the current song only (URL compared ignoring
	 * case) the header icon is hidden while DOWNLOADING or COMPLETE and shown for any other
	 * status. A finished download also drops its progress entry, and the adapter redraws on every
	 * status.
	 */
	@Override
	public void onDownloadStatusChanged(DownloadStatus status,
			String audiofile, String path) {
		super.onDownloadStatusChanged(status, audiofile, path);
		try {
			if (status == DownloadStatus.COMPLETE) {
				progressMapBase.remove(audiofile);

				if (audiofile.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} else if (status == DownloadStatus.DOWNLOADING) {
				if (audiofile.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
			} else {
				if (audiofile.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}

			mFavouriteListAdapter.notifyDataSetChanged();

			if (audiofile.equalsIgnoreCase(strSongURL)) {
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemCallertuneClicked(int pos, String audiofile) {
		AnalyticsHelper.getInstance(this).TrackEvent(
				"Favourites Screen", "Songs List Callertune Clicked",
				"Songs List Callertune Clicked", null);
	}

	/**
	 * Acts only on IN_PROGRESS: every queued downloader whose URL matches is cancelled, its
	 * progress entry removed and a toast shown for each.
	 */
	@Override
	public void onItemCancelClicked(int pos, String audiofile) {
		AnalyticsHelper.getInstance(this).TrackEvent(
				"Favourites Screen", "Songs List Cancel Clicked",
				"Songs List Cancel Clicked", null);
		Status status = downloadManager.getStatus(audiofile);
		if (status == Status.COMPLETE) {

		}
		if (status == Status.IN_PROGRESS) {

			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader download = downloadManager.getDownload(i);
				if (audiofile.equalsIgnoreCase(download.getUrl())) {
					download.cancel();
					progressMapBase.remove(audiofile);
					Toast toast = Toast.makeText(this,
							"Song download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		}
		if (status == Status.INCOMPLETE) {

		}
	}

	/**
	 * When in-app purchase is required, the download starts only after the product is bought;
	 * otherwise the purchase is offered instead.
	 */
	@Override
	public void onItemDownloadClicked(int pos, String audiofile) {
		AnalyticsHelper.getInstance(this).TrackEvent(
				"Favourites Screen", "Item Download Button Clicked",
				"Item Download Button Clicked", null);
		if (mBaseEntity.IN_APP_REQUIRED) {
			if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
				startItemDownloading(pos, audiofile);
			} else {
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
		} else {
			startItemDownloading(pos, audiofile);
		}
	}

	/**
	 * Stores the progress where the adapter reads it, then rebinds only the first visible row with
	 * that URL by passing getView its own child view, which redraws the one row without notifying
	 * the whole list. Example: rows 10 to 15 visible, a match at 12 gives child 2.
	 */
	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		synchronized (url) {
			progressMapBase.put(url, progress);
			MyLog.d(strTAG, "progress= " + progress + "; url=" + url);
			for (int position = lstvwSongs.getFirstVisiblePosition(); position <= lstvwSongs
					.getLastVisiblePosition(); position++) {
				if (url.equalsIgnoreCase(alAudio.get(position).getStrSLink())) {
					View view = lstvwSongs.getChildAt(position
							- lstvwSongs.getFirstVisiblePosition());
					lstvwSongs.getAdapter().getView(position, view, lstvwSongs);
					break;
				}
			}
		}
	}

	@Override
	public void onItemFavouriteClicked(int pos, String audiofile) {

	}

	@Override
	public void onItemPlayPauseClicked(int pos, String audiofile) {
		onListItemClicked(pos, 0);
		AnalyticsHelper.getInstance(this).TrackEvent(
				"Favourites Screen", "Songs List Play Clicked",
				"Songs List Play Clicked", null);
	}

	/**
	 * Uses the downloaded file's path for this URL, with the row's title and artist.
	 */
	@Override
	public void onItemRingtoneClicked(int pos, String audiofile) {
		String path = downloadManager.getFilePath(audiofile);
		setAsRingTone(path, alAudio.get(pos).getStrTitle(), alAudio.get(pos)
				.getStrArtist());
		AnalyticsHelper.getInstance(this).TrackEvent(
				"Favourites Screen", "Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked", null);
	}

	@Override
	public void onItemShareClicked(int pos, String audiofile) {

	}

	/**
	 * which is the index into Favourites_Options_Items; the list is reloaded only when the
	 * database reports a successful delete.
	 */
	protected void onOptionClicked(int which, int listPosition) {
		switch (which) {
		case 0: // Remove from Favourites
			if (databaseHelper_Favourites.deleteSong(alAudio
					.get(listPosition))) {
				Toast t = Toast.makeText(this, "Song Removed from Favourites",
						Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				refreshAdapter();
			}
			break;

		case 1:
			if (databaseHelper_Favourites.deleteAllSongs()) {
				Toast t = Toast.makeText(this,
						"Removed All Songs from Favourites", Toast.LENGTH_SHORT);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
				refreshAdapter();
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shared with other code through the static flag: the screen no longer counts as in front.
		isActive = false;
		 if (alPlays != null) {
             alPlays.clear();
     	}
		 
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Songs may have been removed elsewhere, so the queue is reloaded while playing from
		// favourites.
		if (FAVOURITE_LIST_ID == 1) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			alBaseAudio = alAudio;
		}
		setFavHighlightListener(this);
		isActive = true;
		MyLog.d(strTAG, "bSongPlaying=" + bSongPlaying + ";  bSongPaused=" + bSongPaused + "; iposition=" + iPosition);

		if (imgvwDownload != null) {
			// The header button downloads the current song, but only with an SD card, a network
			// connection and, where required, a completed purchase; each failing check shows its
			// own message.
			imgvwDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(FavouriteListActivity.this).TrackEvent(
							"Favourites Screen",
							"Download Button Clicked",
							"Download Button Clicked", null);
					if (!mUtilities.isSDCardAvailable()) {
						Toast t = Toast.makeText(FavouriteListActivity.this,
								AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						t.setGravity(Gravity.CENTER, 0, 0);
						t.show();
					} else {
						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
						if (!mUtilities.isOnline(cntxt)) {
							mUtilities.showDialog(
									AppConstants.NetworkNotAvailable,
									FavouriteListActivity.this);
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
				// The icon is hidden only when the current song is COMPLETE or IN_PROGRESS and its
				// file exists. A null path makes new File throw, and the catch leaves the icon
				// unchanged.
				String url = alBaseAudio.get(iPosition).getStrSLink();
				Status status = downloadManager.getStatus(url);
				if (status == Status.COMPLETE || status == Status.IN_PROGRESS) {
					String path = downloadManager.getFilePath(url);
					File localfile = new File(path);
					if (localfile.exists()) {
						imgvwDownload.setVisibility(View.INVISIBLE);
					} else {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
				} else {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (BaseActivity.mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				highlightFavOnListItemClicked(iPosition);
			}
		}

	}

	/**
	 * Starts the analytics session for this screen; onStop ends it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Favourites Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Favourites Screen");
		super.onStop();
	}

	/**
	 * Reloads the favourites from the database and puts a new adapter on the list. While
	 * favourites are the play source, it also points the queue at the new list and moves the
	 * shared position to the first title equal to strTitle ignoring case. If no title matches, for
	 * example because the playing song was just removed, the position stays, and highlightListView
	 * highlights no row: either the title check fails or the index is out of range.
	 */
	@Override
	public void refreshAdapter() {

		try {

			if (alAudio != null && alAudio != alBaseAudio) {
				// alBaseAudio may point to this same list object; that one is left whole, as the
				// shared play queue, and is reassigned below only while it plays from favourites.
				alAudio.clear();
			}
			if (databaseHelper_Favourites != null) {
				alAudio = databaseHelper_Favourites.getAllSongs();
				mFavouriteListAdapter = new FavouriteListAdapter(alAudio, this,
						mFavouriteListEntity, downloadManager, this);
				if(lstvwSongs!=null){
					mFavouriteListAdapter.setItemControlListener(this);
					lstvwSongs.setAdapter(mFavouriteListAdapter);
				}
			}
			if (FAVOURITE_LIST_ID == 1) {
				alBaseAudio = alAudio;
				int i = 0;
				while (i < alBaseAudio.size()) {
					String fav_strTitle = alBaseAudio.get(i).getStrTitle();
					if (fav_strTitle.equalsIgnoreCase(strTitle)) {
						iPosition = i;
						break;
					}
					i++;
				}
				highlightFavOnListItemClicked(iPosition);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void removeHighlightFavOnListItems() {
		removeHighlight();

	}

	/**
	 * The items are added in array order, so the index the dialog reports is the case number in
	 * onOptionClicked.
	 */
	public void showOptionsDialog(final int listPosition) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("Favourites Options");
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);

		for (String item : Favourites_Options_Items) {
			mAdapter.add(item);

		}
		mBuilder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				onOptionClicked(item, listPosition);
				dialog.dismiss();
				dialog.cancel();
			}
		});
		mBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						dialog.cancel();
					}
				});

		AlertDialog alert = mBuilder.create();
		alert.show();
	}

	/**
	 * Same flow as startItemDownloading, but for the current song URL. The header icon is hidden
	 * as soon as the limit check passes, and it stays hidden when the limit is reached.
	 */
	protected void startDownloading() {
		boolean isAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {

			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				imgvwDownload.setVisibility(View.INVISIBLE);

				if (downloadManager.getStatus(strSongURL) != Status.COMPLETE
						&& isAvailable) {

					String fileName = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					String path = new DownloadHelper(this).getStrDefaultFolder() + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					MyLog.d("SongListAct", "path=" + path + "; filename=" + fileName);
					downloadManager.getFilePath(strSongURL);
					downloadManager.addToDownloadList(strSongURL);
				} else {
					Toast toast = Toast.makeText(this,
							isAvailable ? "Song Already Downloaded.." : "Not enough free space for downloading.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// Every row whose URL equals the current song, ignoring case, has its play
					// control shown again.
					for (int i = 0; i < alAudio.size(); i++) {
						if (strSongURL.equalsIgnoreCase(alAudio.get(i)
								.getStrSLink())) {
							alPlays.get(i).setVisibility(View.VISIBLE);
						}
					}
				}

			} else {
				Toast toast = Toast.makeText(cntxt, "We can not add more than "
						+ MAX_DOWNLOADS
						+ " file for downloading.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
