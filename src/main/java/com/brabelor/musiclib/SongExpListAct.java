/*
 * Shows a song list as an expandable list, with one group per entry of alAudio and a child row at
 * index 0, and connects the row buttons to playback, downloads, ringtones and the caller-tune
 * screen. initActivity must set the static entity before the activity starts. onCreate copies that
 * entity, reads the song list from the intent and calls initViews; when the entity is missing it
 * restarts the app through the splash component instead. The adapter reports taps through the
 * ItemControlListener methods, and download status and progress are kept per URL in
 * progressMapBase and errorCount and then redrawn into the visible rows. Only one group stays open
 * at a time, tracked by the static lastExpandPosition and lastCollapsePosition, which the
 * highlight and progress code also use to find the view slot that holds a group.
 */
package com.brabelor.musiclib;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.SongExpListAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives highlight calls for the song now playing and button callbacks from the list adapter;
 * playback fields such as strTitle, strSongURL, iPosition and alBaseAudio belong to the base
 * activity and are shared with it.
 */
public class SongExpListAct extends BaseActivity implements HighlightListener, ItemControlListener {

	private static final String TAG = "SongExpListAct";

	ExpandableListView explstvwSongs;
	SongExpListAdapter mSongExpListAdapter;

	/**
	 * The songs shown, indexed the same way as the list's groups; onCreate fills it from the
	 * intent extra, and because it is static, it keeps the last list when that extra is absent.
	 */
	public static ArrayList<AudioCls> alAudio;

	/**
	 * Set by initActivity before launch and copied into mSongExpListEntity in onCreate; it
	 * supplies layout, view ids, colours and flags.
	 */
	public static SongExpListEntity songExpListEntity;

	/**
	 * -1 means no group has been opened. Both values outlive the activity because they are static,
	 * and when they are equal, the last opened group has since been closed.
	 */
	public static int lastExpandPosition = -1;
	public static int lastCollapsePosition = -1;

	private SongExpListEntity mSongExpListEntity;

	/**
	 * Screen width in pixels, set in initViews and used to place the group indicator.
	 */
	int width;
	boolean bCollapse = false;

	/**
	 * Cancels the download of every song whose link matches url, ignoring case; a duplicate link
	 * is cancelled once for each row. onDownloadStatusChanged calls it after too many errors.
	 */
	private void cancelItemDownload(String url) {
		for (int i = 0; i < alAudio.size(); i++) {
			if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
				onItemCancelClicked(i, url);
			}
		}

	}

	/**
	 * Colours the song at position with the highlight colour and every other group with the normal
	 * colour, but only when that song's title still equals strTitle, the title of the current
	 * song.
	 */
	private void highlightListView(int position) {
		MyLog.d("SongListAct", "highlightListView is called; position="
				+ position);
		try {
			int iListSize = alAudio.size();
			for (int i = 0; i < iListSize; i++) {
				View rl = null;
				SongExpListAdapter.ViewHolderGroup holder = null;
				// The row is found by the group's flat position, which counts the child row of an
				// open group above it. getChildAt returns null for rows that are off screen, and
				// the loop runs over every song, so those rows get a fresh view from the adapter
				// whose colour change is not shown; any exception is only printed.
				rl = explstvwSongs.getChildAt(explstvwSongs.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i))
						- explstvwSongs.getFirstVisiblePosition());
				// The on-screen row is passed as the convert view, and the tag of the returned
				// view is read as the group holder whose title colour is set.
				View v = explstvwSongs.getExpandableListAdapter()
						.getGroupView(i, false, rl, explstvwSongs);
				holder = (SongExpListAdapter.ViewHolderGroup) v.getTag();

				String title = "";
				title = alAudio.get(position).getStrTitle();

				// Because title always comes from position, a list whose entry at position no
				// longer matches strTitle ends with no row highlighted.
				if (i == position && strTitle.equalsIgnoreCase(title)) {
					holder.txtvwSongTitle
							.setTextColor(mSongExpListEntity.res_color_item_highlight);
				} else {
					holder.txtvwSongTitle
							.setTextColor(mSongExpListEntity.res_color_item_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must be called before the activity is started; without it onCreate finds no entity and
	 * restarts the app.
	 */
	public static void initActivity(SongExpListEntity songExpListEntity) {
		SongExpListAct.songExpListEntity = songExpListEntity;
	}

	/**
	 * Binds the list to a new adapter, sets the header and the list listeners, then picks a
	 * current song when none is set and warns when offline; it needs alAudio to be filled first.
	 */
	private void initViews() {
		{
			explstvwSongs = (ExpandableListView) findViewById(mSongExpListEntity.res_id_explstvwSongs);
			mSongExpListAdapter = new SongExpListAdapter(this, alAudio,
					mSongExpListEntity, downloadManager, this);
			mSongExpListAdapter.setItemControlListener(this);
			explstvwSongs.setAdapter(mSongExpListAdapter);

			if (mSongExpListEntity.headerText != null)
				txtvwHeaderTitle.setText("" + mSongExpListEntity.headerText);

			explstvwSongs
					.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

						// Returning false lets the list do its default expand or collapse on a
						// group tap.
						@Override
						public boolean onGroupClick(ExpandableListView expLv,
								View v, int groupPosition, long id) {
							return false;
						}
					});

			if (imgvwRegister != null)
				imgvwRegister.setVisibility(View.GONE);

			explstvwSongs
					.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

						@Override
						public void onGroupExpand(int expPos) {
							// The group opened last has already been closed by the user, so there
							// is nothing to collapse.
							if (lastExpandPosition == lastCollapsePosition)
								lastExpandPosition = -1;

							// Closes the group opened before; collapseGroup runs the collapse
							// listener below, which records it in lastCollapsePosition. Example:
							// with group 2 open, opening group 5 collapses 2, which leaves
							// lastExpandPosition=5 and lastCollapsePosition=2.
							if (lastExpandPosition != -1
									&& lastExpandPosition != lastCollapsePosition)
								explstvwSongs
										.collapseGroup(lastExpandPosition); // close
																			// previous
																			// opened
																			// group

							lastExpandPosition = expPos;

							// Reopening the group that was closed last clears the collapse mark,
							// so the two values no longer read as closed. Example: closing 5 and
							// then reopening it gives 5 and -1.
							if (lastExpandPosition == lastCollapsePosition)
								lastCollapsePosition = -1;

							MyLog.d(TAG, "after onGroupExpand lastExpandPosition="+lastExpandPosition+"; lastCollapsePosition="+lastCollapsePosition);
						}
					});
			explstvwSongs
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						@Override
						public void onGroupCollapse(int collapsePos) {
							// Only the collapse is recorded; lastExpandPosition keeps its value,
							// and onGroupExpand treats equal values as no group open.
							lastCollapsePosition = collapsePos;

							MyLog.d(TAG, "after onGroupCollapse lastExpandPosition="+lastExpandPosition+"; lastCollapsePosition="+lastCollapsePosition);
						}
					});

			explstvwSongs
					.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView expLv,
								View v, int groupPosition, int childPosition, long id) {

							// Returning false leaves child taps unhandled here; the buttons in the
							// child row report through the adapter's listener.
							return false;
						}
					});

			ViewTreeObserver vto = explstvwSongs
					.getViewTreeObserver();
			width = getResources().getDisplayMetrics().widthPixels;

			// Keeps the group indicator at the right edge of the list
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Runs on every layout pass. Example: a screen 1080 px wide and a list whose
					// right edge is at 1080 with width 1080 give indicator bounds from 1069 to
					// 1080.
					explstvwSongs.setIndicatorBounds(
							(int) (explstvwSongs.getRight() - width * .01f),
							explstvwSongs.getWidth());
				}
			});

			try {
				// When the player has no current song yet, the song at iPosition in this list
				// becomes current; an empty list or an out-of-range iPosition only shows the
				// toast.
				if (strSongURL == null || strTitle == null) {
					alBaseAudio = alAudio;
					strTitle = alBaseAudio.get(iPosition).getStrTitle();
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(this, AppConstants.DataNotAvailable,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			// Offline, any progress dialog is closed before the alert so that the alert is not
			// hidden.
			if (!mUtilities.isOnline(this)) {
				// When network is not available.......
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}
				showAlertDialog(AppConstants.NetworkNotAvailable);
			}
		}
	}

	/**
	 * Makes this list the player's source and starts the song at position. It sets BASE_ARTIST_ID
	 * to LIST_ARTIST_ID and clears the favourites mode, which are the two conditions
	 * highlightOnListItem checks.
	 */
	private void onListItemClicked(int position, int option) {
		try {			
			strPlayFrom = "SongExpListAct";
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			alBaseAudio = alAudio;
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			PLAY_SONG_NUMBER = position;
			iPosition = position;
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();
			// The old track is stopped and the player reset, with the playing and prepared flags
			// and both seek bar progresses cleared, before the play button click below acts on the
			// new strSongURL.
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
			removeHighlight();
			// The click triggers the play/pause button's own handler; it runs after the reset and
			// after the old highlight is removed.
			imgvwPlayPause.performClick();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new adapter over the current alAudio and entity and attaches it, so every row is
	 * built again.
	 */
	private void refreshSongsAdapter() {
		mSongExpListAdapter = new SongExpListAdapter(SongExpListAct.this,
				alAudio, mSongExpListEntity, downloadManager,
				SongExpListAct.this);
		explstvwSongs.setAdapter(mSongExpListAdapter);
	}

	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		try {
			int firstPos = explstvwSongs.getFirstVisiblePosition();
			int lastPos = explstvwSongs.getLastVisiblePosition();
			// Each visible slot index is used as a group index and that group's title is reset to
			// the normal colour; an exception, such as a row without a holder tag, is only
			// printed.
			for (int i = firstPos; i <= lastPos; i++) {
				View rl = null;
				SongExpListAdapter.ViewHolderGroup holder = null;
				boolean isGroupExpanded = explstvwSongs
						.isGroupExpanded(i);
				// With one group expanded, its child row occupies a view slot, so groups after it
				// sit one child index further down. Example: group 2 expanded, first visible 0,
				// group 4 is at view index 5. lastExpandPosition stays -1 until a group opens and
				// keeps its value after that group closes, so the group must still be open.
				if (i > lastExpandPosition && !isGroupExpanded && explstvwSongs.isGroupExpanded(lastExpandPosition)) {
					rl = explstvwSongs.getChildAt(i + 1
							- explstvwSongs.getFirstVisiblePosition());
					isGroupExpanded = explstvwSongs.isGroupExpanded(i);
					MyLog.e(TAG, "SongExpListAct incremented pos = " + i + "; exp = " + isGroupExpanded);
				}
				// The unshifted index only when no open group lies above i; a shifted row off
				// screen stays null rather than being taken from the row above.
				else
					rl = explstvwSongs.getChildAt(i
							- explstvwSongs.getFirstVisiblePosition());

				View v = explstvwSongs.getExpandableListAdapter()
						.getGroupView(i, isGroupExpanded, rl, explstvwSongs);
				holder = (SongExpListAdapter.ViewHolderGroup) v.getTag();
				holder.txtvwSongTitle
						.setTextColor(mSongExpListEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues the download of one row's song if the queue has fewer than MAX_DOWNLOADS entries, the
	 * song is not already complete and there is free space; otherwise it shows a toast.
	 */
	private void startItemDownloading(int position, String url) {
		boolean isSpace = mUtilities.isFreeSpaceAvailableOnSDCard();
		
		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				// The top download button is hidden only when this row is the current song.
				if (position == iPosition)
					imgvwDownload.setVisibility(View.INVISIBLE);

				// When there is space, this branch can fail only because the status is COMPLETE,
				// which is why the toast text is chosen by isSpace alone.
				if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE
						&& isSpace) {

					String strFileName = "";
					String filePath = "";
					// The file name is the text after the last slash. Example: "a/b/song.mp3"
					// gives "song.mp3"; a link with no slash gives lastIndexOf -1, so the whole
					// link is used.
					strFileName = ""
							+ url.substring(url
									.lastIndexOf("/") + 1);
					// The target folder is the default download folder plus the quality folder,
					// ending with a separator so that the download manager can append the file
					// name.
					filePath = new DownloadHelper(this)
							.getStrDefaultFolder()
							+ File.separator
							+ getQualityFolder()
							+ File.separator;

					MyLog.d(TAG, "SongExpListAct" + " path="
							+ filePath + "; filename=" + strFileName);
					MyLog.d(TAG, "SongExpListAct" + " pos="
							+ position + ";u="
							+ alAudio.get(position).getStrSLink()
							+ "; url=" + url);

					downloadManager.addToDownloadList(url, filePath,
							strFileName);
					MyLog.d(TAG, "SongExpListAct" + "saved path="
							+ downloadManager.getFilePath(url));
				} else {
					Toast toast = Toast.makeText(SongExpListAct.this,
							isSpace ? "Song Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(
						SongExpListAct.this,
						"we can not add more than "
								+ SongListAct.MAX_DOWNLOADS
								+ " files for downloading.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// At the limit, the top button is shown again in case the same-row check above hid
				// it.
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Highlights only when the player's source is this list and favourites mode (id 1) is off;
	 * otherwise every visible highlight is cleared.
	 */
	@Override
	public void highlightOnListItem(int position) {
		if (LIST_ARTIST_ID == BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1)
			highlightListView(position);
		else
			removeHighlightOnListItems();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The entity decides whether back asks to exit the app or just closes this screen.
		if (mSongExpListEntity.Exit_From_Here)
			showExitDialog();
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this class as the current child screen for the base activity.
		childActivity = SongExpListAct.class;

		if (songExpListEntity != null)
			mSongExpListEntity = songExpListEntity;

		if (mSongExpListEntity == null)
			mSongExpListEntity = songExpListEntity;

		if (mSongExpListEntity != null) {
			setContentView(mSongExpListEntity.res_layout_exp_song_screen);

			Intent intent = getIntent();
			// alBaseAudio takes the new list only when it is not empty, so an empty extra leaves
			// the player's current source unchanged.
			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAudio = intent
						.getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");

				if (alAudio != null && alAudio.size() > 0)
					alBaseAudio = alAudio;
			}
			// This extra makes the list the player source even when it is empty.
			if (intent.hasExtra("SongExpListAct")) {
				if (alAudio != null) {
					alBaseAudio = alAudio;
				}
			}
			initViews();
		} else {
			// Without an entity the screen cannot be built: a restart broadcast named package name
			// + ".RESTART_APP" is sent, the notification is removed, the splash component named by
			// baseEntity is opened and this activity finishes.
			sendBroadcast(new Intent(getApplicationContext().getPackageName()
					+ ".RESTART_APP"));
			removeNotification();
			try {

				Intent notificationIntent = new Intent();
				// SplashActClass is a flattened component name; if it cannot be parsed, the start
				// fails and the exception is only printed, but the toast and finish still run.
				notificationIntent.setComponent(ComponentName
						.unflattenFromString(baseEntity.SplashActClass));
				notificationIntent
						.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				startActivity(notificationIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast toast = Toast.makeText(SongExpListAct.this,
					AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			finish();
		}
	}

	/**
	 * Updates per-URL state after the base class has handled a status change, then redraws the
	 * list.
	 */
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url,
			String message) {
		super.onDownloadStatusChanged(status, url, message);
		MyLog.d(TAG,
				"onDownloadStatusChanged url=" + url + "; status=" + status
						+ "; errorcount="+String.valueOf(errorCount.get(url)));
		try {
			if (status == Downloader.DownloadStatus.COMPLETE) {
				Toast toast = Toast.makeText(SongExpListAct.this,
						"Song download completed", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			// Any status other than DOWNLOADING ends the progress shown for the URL.
			if (status != Downloader.DownloadStatus.DOWNLOADING)
				progressMapBase.remove(url);
			// Errors are counted per URL. The 21st error (20 becomes 21) cancels the download for
			// every matching row and stores 0, so a later restart of the download begins counting
			// from zero.
			if (status == Downloader.DownloadStatus.ERROR) {
				// handle errors
				Integer n = errorCount.get(url);

				if (n == null) {
					n = 1;
				}
				else {
					n++;
				}
				if (n > 20) {
					n = 0;
					// stop download
					cancelItemDownload(url);
				}
				errorCount.put(url, n);
				
			}
			if (mSongExpListAdapter != null)
				mSongExpListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the caller-tune screen with request code 1 when the song has at least one caller tune,
	 * or shows a toast for a null or empty list; the analytics event is sent in both cases.
	 */
	@Override
	public void onItemCallertuneClicked(int position, String strSongURL) {
		ArrayList<CallerTuneCls> arCallerTuneCls = alAudio.get(position)
				.getAlCallerTuneCls();

		if (arCallerTuneCls != null) {
			if (arCallerTuneCls.size() > 0) {
				Intent intent = new Intent(SongExpListAct.this,
						CallerTuneAct.class);
				intent.putExtra("song_title", alAudio.get(position)
						.getStrTitle());
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.CALLER_TUNE", arCallerTuneCls);
				startActivityForResult(intent, 1);
			} else {
				// DataNotAvailable
				Toast toast = Toast.makeText(SongExpListAct.this,
						AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			// DataNotAvailable
			Toast toast = Toast.makeText(SongExpListAct.this, AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		String strTitle = alAudio.get(position).getStrTitle();

		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + strTitle, null);

	}

	/**
	 * Removes stored progress, cancels the download and redraws the rows; it is also called for
	 * each matching row by cancelItemDownload.
	 */
	@Override
	public void onItemCancelClicked(int position, String url) {
		DownloadManager.Status status = downloadManager.getStatus(url);
		progressMapBase.remove(url);
		downloadManager.cancelDownload(url);
		if (status == DownloadManager.Status.COMPLETE) {
		}
		if (status == DownloadManager.Status.IN_PROGRESS) {
		}
		if (status == DownloadManager.Status.INCOMPLETE) {
		}

		mSongExpListAdapter.notifyDataSetChanged();

		String strTitle = alAudio.get(position).getStrTitle();

		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle, null);
	}

	/**
	 * When in-app purchase is required and not yet done, this call only asks for the purchase and
	 * does not start the download.
	 */
	@Override
	public void onItemDownloadClicked(int position, String url) {
		String strTitle = alAudio.get(position).getStrTitle();

		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - " + strTitle, null);

		if (mBaseEntity.IN_APP_REQUIRED) {
			if (inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
				startItemDownloading(position, url);
			else
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
		} else
			startItemDownloading(position, url);

	}

	/**
	 * Stores the progress and redraws only the first visible row whose song link matches url; the
	 * lock is the url String object itself.
	 */
	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; progress="
				+ progress);
		synchronized (url) {
			progressMapBase.put(url, progress);

			int firstPos = explstvwSongs.getFirstVisiblePosition();
			int lastPos = explstvwSongs.getLastVisiblePosition();
			// Each visible slot index is used as a group index; an exception in one pass is
			// printed and the loop moves on.
			for (int i = firstPos; i <= lastPos; i++) {
				try {
					if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						MyLog.e(TAG, "SongExpListAct before pos = " + i);
						boolean isExpanded = explstvwSongs.isGroupExpanded(i);
						View rlGroup = null, rlChild = null;
						// When an expanded group lies above, the group row is taken one view slot
						// lower and the child row, which only an open group has, from the flat
						// position of group i+1.
						if (explstvwSongs.isGroupExpanded(lastExpandPosition) && i > lastExpandPosition && !isExpanded) {
							rlGroup = explstvwSongs.getChildAt(i+1
									- explstvwSongs.getFirstVisiblePosition());
							isExpanded = explstvwSongs.isGroupExpanded(i + 1);
							MyLog.e(TAG, "SongExpListAct incremented pos = " + i + "; exp = " + isExpanded);
							if (isExpanded)
								rlChild = explstvwSongs.getChildAt(explstvwSongs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(i+1, 0)) - explstvwSongs.getFirstVisiblePosition());
						}
						MyLog.e(TAG, "SongExpListAct isExpanded = " + isExpanded+"; pos = " + i + "; lastExpandPosition = " + lastExpandPosition);
						if (rlGroup == null)
							rlGroup = explstvwSongs.getChildAt(i
									- explstvwSongs.getFirstVisiblePosition());
						MyLog.e(TAG, "SongExpListAct getChildAt = "+(i
								- explstvwSongs.getFirstVisiblePosition()));
						// The list's flat adapter and the expandable adapter are both given the
						// group row as the convert view, so both draw into the same on-screen
						// view.
						explstvwSongs.getAdapter().getView(explstvwSongs.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)),
								rlGroup, explstvwSongs);
						explstvwSongs.getExpandableListAdapter()
								.getGroupView(i, isExpanded, rlGroup,
										explstvwSongs);
						
						// The child row is found from the flat position of child 0 of group i
						// unless the shifted lookup above has already found it.
						long packedPos = ExpandableListView.getPackedPositionForChild(i, 0);
						int flatPosition = explstvwSongs.getFlatListPosition(packedPos);
						
						if(rlChild == null)
							rlChild = explstvwSongs.getChildAt(flatPosition - explstvwSongs.getFirstVisiblePosition());
						
						explstvwSongs.getExpandableListAdapter().getChildView(i, 0 , true, rlChild, explstvwSongs);
						// Only the first matching song is updated.
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onItemFavouriteClicked(int position, String url) {
	}

	/**
	 * Option 0 is passed on; onListItemClicked does the switch and starts playback, and the event
	 * is sent afterwards.
	 */
	@Override
	public void onItemPlayPauseClicked(int position, String streamingUrl) {
		// Function will Play the selected song......

		onListItemClicked(position, 0);
		String strTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(this)
				.TrackEvent("Songs Exp Screen", "Songs List Play Clicked",
						"Songs List Play Clicked - " + strTitle, null);
	}

	@Override
	public void onItemRingtoneClicked(int position, String streamingUrl) {
		// Uses the saved file path the download manager holds for this link, along with the row's
		// title and artist.
		String filePath = downloadManager.getFilePath(streamingUrl);
		String strTitle = alAudio.get(position).getStrTitle();
		setAsRingTone(filePath, strTitle, alAudio.get(position).getStrArtist());
		AnalyticsHelper.getInstance(this).TrackEvent("Songs Exp Screen",
				"Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked - " + strTitle, null);
	}

	@Override
	public void onItemShareClicked(int position, String streamingUrl) {
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Closes an open popup so that it does not outlive the paused screen.
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Setting the highlight listener on the list items
		setHighlightListener(this);

		if (imgvwDownload != null) {
			// The top button downloads the current song (strSongURL) and first requires an SD
			// card, then a network connection, then the purchase when one is needed.
			imgvwDownload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AnalyticsHelper
							.getInstance(SongExpListAct.this)
							.TrackEvent("Songs Exp Screen",
									"Download Button Clicked",
									"Download Button Clicked - " + strTitle,
									null);

					if (!mUtilities.isSDCardAvailable()) {
						// When SD card is not available.......

						Toast toast = Toast.makeText(SongExpListAct.this,
								AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// When SD Card is available.........

						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");

						if (!mUtilities.isOnline(SongExpListAct.this)) {
							// When network is not available.......
							mUtilities.showDialog(
									AppConstants.NetworkNotAvailable,
									SongExpListAct.this);
						} else {
							// When Network is available.....

							if (mBaseEntity.IN_APP_REQUIRED) {

								if (inapp
										.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID))
									startDownloading();
								else
									inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);

							} else
								startDownloading();
						}
					}

				}
			});
			try {
				if (strSongURL != null) {
					// The link is reread from the player's list at iPosition, so the button
					// follows the song the player is on.
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					DownloadManager.Status status = downloadManager
							.getStatus(strSongURL);
					// The button is hidden only when the download is complete or in progress and
					// its file already exists; with no current song it is hidden too.
					if (status == DownloadManager.Status.COMPLETE
							|| status == DownloadManager.Status.IN_PROGRESS) {

						String strFilePath = downloadManager
								.getFilePath(strSongURL);
						File file = new File(strFilePath);

						if (file.exists())
							imgvwDownload.setVisibility(View.INVISIBLE);
						else
							imgvwDownload.setVisibility(View.VISIBLE);
					} else {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
				} else
					imgvwDownload.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Redraws rows so that download changes made while away are shown.
		if (mSongExpListAdapter != null) {
			mSongExpListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Songs Exp Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		// Reported before super.onStop, while the activity is still started.
		AnalyticsHelper.getInstance(this).onStop("Songs Exp Screen");
		super.onStop();
	}

	/**
	 * In favourites mode (id 1), reloads the player's source list from the favourites database;
	 * the list on screen is not touched.
	 */
	public void refreshPlayerList() {
		try {
			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1 && databaseHelper_Favourites != null)
				alBaseAudio = databaseHelper_Favourites.getAllSongs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}

	/**
	 * Same checks as startItemDownloading, applied to the current song strSongURL; the top button
	 * is hidden as soon as the queue has room.
	 */
	protected void startDownloading() {
		boolean isSpace = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
				imgvwDownload.setVisibility(View.INVISIBLE);

				if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE
						&& isSpace) {

					String strFileName = "";
					String filePath = "";
					// File name as the text after the last slash of strSongURL; see
					// startItemDownloading for an example.
					strFileName = ""
							+ strSongURL.substring(strSongURL
									.lastIndexOf("/") + 1);
					filePath = new DownloadHelper(this)
							.getStrDefaultFolder()
							+ File.separator
							+ getQualityFolder()
							+ File.separator;

					MyLog.d(TAG, "SongExpListAct" + " path=" + filePath + "; filename="+ strFileName);

					downloadManager.addToDownloadList(strSongURL,
							filePath, strFileName);
					MyLog.d(TAG, "SongExpListAct" + "saved path="+downloadManager.getFilePath(strSongURL));
				} else {
					Toast toast = Toast.makeText(SongExpListAct.this,
							isSpace ? "Song Already Downloaded.." : "Not enough free space for downloading.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				Toast toast = Toast.makeText(SongExpListAct.this,
						"We cannot add more than "
								+ SongListAct.MAX_DOWNLOADS
								+ " file for downloading.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
