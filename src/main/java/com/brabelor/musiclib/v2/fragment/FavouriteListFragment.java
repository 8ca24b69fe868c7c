/*
 * Shows the favourite songs stored in a local database as a vertical RecyclerView, and passes each
 * row action (play, download, cancel, ringtone, caller tune) on to the host activity and its
 * download manager. The layout entity must be handed in through initFavouriteListFragment before
 * the fragment is created. onAttach then registers the fragment for download and highlight
 * callbacks, onCreate loads the songs and onCreateView builds the list. Playback state is shared
 * through static fields of BaseAct (list, position, title, URL, download progress map) and through
 * FavouriteListActivity.FAVOURITE_LIST_ID, which is 1 while this list is the one playing.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.FavouriteRVListAdapter;
import com.brabelor.musiclib.v2.adapter.FavouriteRVListAdapter.ViewHolder;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * This class handles Favorite songs list.
 */
public class FavouriteListFragment extends Fragment implements HighlightListener,
		ItemControlListener, AdapterListener, DownloadListener, OnRVItemClickListener {

	public static final String TAG = "FavouriteListFragment";
	/**
	 * Static hand-off slot filled by initFavouriteListFragment; onCreate copies it into
	 * mFavouriteListEnt when it is non-null.
	 */
	public static FavouriteListEnt favouriteListEnt;
	/**
	 * Static, so the last highlighted row survives across fragment instances; highlightOnListItem
	 * updates it and removeHighlightOnListItems reads it.
	 */
	public static int iLastHighlightPosition = 0;
	/**
	 * Supplies the layout and view resource ids; when it is null, onCreateView restarts the app
	 * instead of building the list.
	 */
	FavouriteListEnt mFavouriteListEnt;
	private RecyclerView rclvwSongs;
	/**
	 * Backs the adapter and is indexed by adapter position; onCreate and refreshAdapter replace it
	 * with a fresh list from the database.
	 */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	public DatabaseHelper_Favourites databaseHelper_Favourites;
	FavouriteRVListAdapter favouriteRVListAdapter;
	BaseAct activity;
	LinearLayoutManager layoutManager;
	private Utilities mUtilities;

	/**
	 * Returns true at once: the link is probed off the UI thread, where no network call is
	 * allowed, and only a reachable link reporting no content (length 0 or unknown, -1) then
	 * removes the song from favourites. Offline, or when the probe throws, nothing is removed.
	 */
	private boolean checkSongIfAvailable(final AudioCls audioCls) {
		// With no Utilities instance or no connection, no probe runs and the song stays in
		// favourites.
		if (mUtilities != null && mUtilities.isOnline(activity)) {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						URL url = new URL(audioCls.getStrSLink());
						URLConnection urlConnection = url.openConnection();
						// Reading the content length makes the connection; for example, a reply
						// without a length header gives -1, which counts as unavailable.
						return urlConnection.getContentLength() > 0;
					} catch (Exception ex) {
						ex.printStackTrace();
						// A failed probe reports the song as available, so an error never deletes
						// a favourite.
						return true;
					}
				}

				@Override
				protected void onPostExecute(Boolean bAvailable) {
					// onPostExecute runs on the UI thread, so the toast can be shown here.
					if (!bAvailable) {
						// Remove song from available library
						databaseHelper_Favourites.deleteSong(audioCls);

						Toast toast = Toast
								.makeText(activity,
										"Song is not available. Song Removed from Favourites",
										Toast.LENGTH_SHORT);

						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}.execute();
		}
		return true;
	}

	public static void initFavouriteListFragment(FavouriteListEnt favouriteListEnt) {
		FavouriteListFragment.favouriteListEnt = favouriteListEnt;
	}

	private void setupViews(View view) {
		// The RecyclerView id comes from the entity, so mFavouriteListEnt must be set before this
		// runs.
		rclvwSongs = (RecyclerView) view.findViewById(mFavouriteListEnt.res_id_rclvwFavouriteSongs);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));
		rclvwSongs.setHasFixedSize(true);

		// Create Adapter object and set listener
		favouriteRVListAdapter = new FavouriteRVListAdapter(activity, mFavouriteListEnt, alAudio,
				activity.downloadManager, this, this);
		favouriteRVListAdapter.setAdapterListener(this);
		
		rclvwSongs.setAdapter(favouriteRVListAdapter);
	}

	/**
	 * Highlight list item
	 */
	@Override
	public void highlightOnListItem(int iLastHighlightPosition) {
		// if FAVOURITE_LIST_ID ==1 if this screen represent current playing
		// list then only proceed
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			//if new highlight position is not equal to the last highlight position then update the views
			if (iLastHighlightPosition != FavouriteListFragment.iLastHighlightPosition) {
				//find and update the old view
				View v = layoutManager.findViewByPosition(FavouriteListFragment.iLastHighlightPosition);
				if (v != null) {
					ViewHolder holder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
					favouriteRVListAdapter.bindViewHolder(holder, FavouriteListFragment.iLastHighlightPosition);
				}
				//find and update the new view
				v = layoutManager.findViewByPosition(iLastHighlightPosition);
				if (v != null) {
					ViewHolder holder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
					favouriteRVListAdapter.bindViewHolder(holder, iLastHighlightPosition);
				}
			}
			// The position is stored and the whole list refreshed even when it did not change.
			FavouriteListFragment.iLastHighlightPosition = iLastHighlightPosition;
			favouriteRVListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseAct, or the cast throws; the activity then calls back here for
		// download and highlight events.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
		// get favourite songs
		if (favouriteListEnt != null) {
			mFavouriteListEnt = favouriteListEnt;
		}
		// The instance keeps the entity it already holds when the static slot is empty.
		if (mFavouriteListEnt == null) {
			mFavouriteListEnt = favouriteListEnt;
		}
		alAudio = databaseHelper_Favourites.getAllSongs();
		// When favourites is the playing list, the player is pointed at the freshly loaded songs.
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			BaseAct.alBaseAudio = alAudio;
		}
		if (alAudio.size() < 1) {
			mUtilities.showToast(AppConstants.FavouritesNotAvailable);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mFavouriteListEnt != null) {
			View view = inflater.inflate(mFavouriteListEnt.res_layout_favourite_list_screen, container,
					false);
			setupViews(view);
			return view;
		} else {
			// Without an entity the screen cannot be built, so it broadcasts the package-specific
			// restart action, removes the notification, sets result code 5 and finishes.
			Intent intent = new Intent(getActivity().getApplicationContext()
					.getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			return super.onCreateView(inflater, container, savedInstanceState);
		}
	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status, final String strSongURL,
			final String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ strSongURL + "; filePath=" + filePath);
		// A finished download drops its progress entry. The player bar's download icon for the
		// current song is hidden while it is downloading or complete, and shown for any other
		// status.
		if (status == DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(strSongURL);
			if (strSongURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else if (status == DownloadStatus.DOWNLOADING) {
			if (strSongURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (strSongURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		try {
			// Only visible rows are scanned, and only the first one whose link matches ignoring
			// case is refreshed. With an empty list both bounds are NO_POSITION, so the single
			// pass is skipped.
			synchronized (strSongURL) {
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != RecyclerView.NO_POSITION && strSongURL.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						favouriteRVListAdapter.notifyItemChanged(i);
						break;
					}
				}
			}
		} catch (Exception ex) {
			// Any failure in the scan, such as an index past the list, falls back to a full
			// refresh posted to the list's message queue.
			ex.printStackTrace();
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					favouriteRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	/**
	 * Show the caller tune options for the selected song
	 */
	@Override
	public void onItemCallertuneClicked(int position, String strSongURL) {
		ArrayList<CallerTuneCls> alCaller = alAudio.get(position).getAlCallerTuneCls();
		// A null and an empty caller tune list both lead to the same "data not available" toast.
		if (alCaller != null) {
			if (alCaller.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment newFragment = new CallertuneDialogFragment();
				Bundle args = new Bundle();
				args.putString("song_title", alAudio.get(position).getStrTitle());
				args.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCaller);
				newFragment.setArguments(args);
				newFragment.show(fm, "CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity,
						AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The analytics event is logged whether or not the dialog opened.
		String songTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Favourites List Callertune Clicked",
				"Favourites List Callertune Clicked - " + songTitle, null);
	}

	@Override
	public void onItemCancelClicked(final int iCurrentPosition, String strSongURL) {

		String songTitle = alAudio.get(iCurrentPosition).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen",
				"Favourites List Cancel Clicked",
				"Favourites List Cancel Clicked - " + songTitle, null);
		// The status is read before cancelling, so the toast reflects what the download was doing
		// when Cancel was pressed.
		DownloadManager.Status downloadStatus = activity.downloadManager.getStatus(strSongURL);
		activity.downloadManager.cancelDownload(strSongURL);
		// Dropping the progress entry stops the row from showing a stale percentage.
		BaseAct.progressMapBase.remove(strSongURL);
		if (downloadStatus == DownloadManager.Status.COMPLETE) {
			
		}
		if (downloadStatus == DownloadManager.Status.IN_PROGRESS
				|| downloadStatus == DownloadManager.Status.INCOMPLETE
				|| downloadStatus == DownloadManager.Status.IN_QUEUE) {
			Toast toast = Toast.makeText(activity, "Song download cancelled",
					Toast.LENGTH_SHORT);

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (strSongURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		favouriteRVListAdapter.notifyDataSetChanged();
		
		// The delayed single-row refresh lets the download manager settle its status before the
		// row is rebound.
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				 favouriteRVListAdapter.notifyItemChanged(iCurrentPosition);
			}
			
		}, 1000);
	}
	

	@Override
	public void onItemClick(View itemView, int position) {
		// Marks favourites as the playing list and records the song in BaseAct's shared fields;
		// the click is only triggered at the end, after the title, URL and position are set.
		BaseAct.strPlayFrom = "FavouriteListFragment";
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 1;
		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

		// Don't remove this function, Check If song available or not
		checkSongIfAvailable(alAudio.get(BaseAct.iPosition));

		if (BaseAct.mediaPlayer != null) {

			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			// The player is stopped and reset so the next start does not carry over the previous
			// song's state, and both seek bar progress values go back to 0.
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();

		// Playback is started by clicking the activity's play/pause button from code, not by
		// calling the player directly.
		activity.imgvwPlayPause.performClick();
	}

	@Override
	public void onItemDownloadClicked(int iCurrentPosition, String strSongURL) {
		// The position is copied into a final local so the anonymous runnable below can capture
		// it.
		final int iPosition = iCurrentPosition;
		// The fragment re-registers as the activity's download listener before starting, as
		// onAttach does.
		activity.setDownloadListener(this);
		String songTitle = alAudio.get(iCurrentPosition).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - " + songTitle, null);
		activity.startItemDownloading(iCurrentPosition, strSongURL);
		
		new Handler().postDelayed(new Runnable(){

			@Override
			public void run() {
				 favouriteRVListAdapter.notifyItemChanged(iPosition);
			}
			
		}, 1000);
	}

	@Override
	public void onItemDownloadProgressChanged(final String strSongURL, int iProgress) {
		MyLog.d(TAG, "FavouriteListFragment onItemDownloadProgressChanged url="
				+ strSongURL + "; iProgress=" + iProgress);
		synchronized (strSongURL) {
			// The latest percentage is recorded per URL, and the entry is removed on completion or
			// cancel.
			BaseAct.progressMapBase.put(strSongURL, iProgress);
			 for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
			                  .findLastVisibleItemPosition(); i++) {
				 // The bounds check skips NO_POSITION and any visible index past the current list.
				 if(i != RecyclerView.NO_POSITION && i < alAudio.size() && i > -1)
				 {
					 try {
						 if (strSongURL.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
							    // Child views are indexed from the first visible row, so with
							    // first visible 3 and a match at 5, child 2 is taken.
							    View v = rclvwSongs.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
								if (v != null) {
									ViewHolder holder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
									favouriteRVListAdapter.bindViewHolder(holder, i);
								}else{
									// When the row has no child view yet, a single-item refresh is
									// posted to the list's message queue.
									final int position = i;
									rclvwSongs.post(new Runnable() {
										 @Override
							               public void run() {
											 favouriteRVListAdapter.notifyItemChanged(position);
							              } 
									 });
									 
								}
			                    break;
			                }
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				 }
            }
		}
	}

	/**
	 * Play/Pause Song in MediaPlayer
	 */
	@Override
	public void onItemPlayPauseClicked(int position, String strSongURL) {
		// Shares onItemClick's full start-playback path; the null view is never read there.
		onItemClick(null, position);
		String songTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen", "Favourites List Play Clicked",
				"Favourites List Play Clicked - " + songTitle, null);
	}

	/**
	 * Set the Selected Ringtone as Default
	 */
	@Override
	public void onItemRingtoneClicked(int position, String strSongURL) {
		// The ringtone is set from the file the download manager holds for this URL, so it relies
		// on the song having been downloaded.
		String strFilePath = activity.downloadManager.getFilePath(strSongURL);
		String strTitle = alAudio.get(position).getStrTitle();
		String strArtist = alAudio.get(position).getStrArtist();
		activity.setAsRingTone(strFilePath, strTitle, strArtist);

		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Favourites Screen", "Favourites List Ringtone Clicked",
				"Favourites List Ringtone Clicked", null);
	}

	@Override
	public void onItemFavouriteClicked(int iCurrentPosition, final String strSongURL) {
		// Nothing
	}

	@Override
	public void onItemShareClicked(int iCurrentPosition, String strSongURL) {
		// Nothing
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is still null if onCreateView took the restart branch.
		if (favouriteRVListAdapter != null) {
			favouriteRVListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshAdapter() {
		if (alAudio != null) {
			// The old list object is emptied before replacement, and BaseAct.alBaseAudio may still
			// point to it.
			alAudio.clear();
		}
		if (databaseHelper_Favourites != null) {
			alAudio = databaseHelper_Favourites.getAllSongs();
			// A new adapter is built around the reloaded list, because the old one still holds the
			// cleared list.
			favouriteRVListAdapter = new FavouriteRVListAdapter(activity, mFavouriteListEnt, alAudio,
					activity.downloadManager, this, this);
			favouriteRVListAdapter.setAdapterListener(this);
			if (rclvwSongs != null) {
				rclvwSongs.setAdapter(favouriteRVListAdapter);
			}
			if (alAudio.size() == 0) {
				mUtilities.showToast(AppConstants.FavouritesNotAvailable);
			}
		}
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			BaseAct.alBaseAudio = alAudio;
			// The playing song is found again by title, ignoring case, and the first match wins.
			// With no match, BaseAct.iPosition keeps its old value.
			for (int i = 0; i < BaseAct.alBaseAudio.size(); i++) {
				if (BaseAct.alBaseAudio.get(i).getStrTitle()
						.equalsIgnoreCase(BaseAct.strSongTitle)) {
					BaseAct.iPosition = i;
					break;
				}
			}
			highlightOnListItem(BaseAct.iPosition);
		}
	}

	/**
	 * Remove Highlight from all items
	 */
	@Override
	public void removeHighlightOnListItems() {
		// The row is looked up by its adapter position, as in highlightOnListItem.
		View v = layoutManager.findViewByPosition(iLastHighlightPosition);
		// Only an on-screen row is rebound, and iLastHighlightPosition itself is left unchanged.
		if (v != null) {
			ViewHolder holder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(v);
			favouriteRVListAdapter.bindViewHolder(holder, iLastHighlightPosition);
		}
	}
}
