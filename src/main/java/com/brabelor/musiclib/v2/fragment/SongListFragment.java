/*
 * Shows one song list in a RecyclerView and turns row actions (play, download, cancel, caller
 * tune, ringtone, share) into calls on the hosting BaseAct, while also acting as that activity's
 * download and highlight listener. The list entity arrives through the static initFragment before
 * the fragment is created, and the song list arrives through the arguments bundle in onCreateView.
 * Playback state is shared through static fields on BaseAct and FavouriteListActivity, and the
 * highlighted row is kept in the static iLastHighlightPosition. Download progress goes into
 * BaseAct.progressMapBase, and only rows currently on screen are rebound.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongRVListAdapter;
import com.brabelor.musiclib.v2.adapter.SongRVListAdapter.ViewHolder;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/**
 * The adapter and the activity call back into this one object through the five listener interfaces
 * it implements.
 */
public class SongListFragment extends Fragment implements HighlightListener, ItemControlListener, AdapterListener,
		DownloadListener, OnRVItemClickListener {
	BaseAct activity;
	public static final String TAG = "SongListFragment";

	/**
	 * Row positions from the adapter and layout manager index into this list; onCreateView
	 * replaces it with the list from the arguments when that key is present.
	 */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	SongRVListAdapter songRVListAdapter;
	LinearLayoutManager layoutManager;
	/**
	 * This is static, so every instance shares it and a new fragment starts from the last
	 * highlighted adapter position.
	 */
	public static int iLastHighlightPosition = 0;
	private Utilities mUtilities;
	RecyclerView rclvwSongs;
	/**
	 * Static handoff slot written by initFragment and copied into mSongListEnt in onCreate.
	 */
	static SongListEnt songListEnt;

	public static void initFragment(SongListEnt songListEnt) {
		SongListFragment.songListEnt = songListEnt;

	}

	private SongListEnt mSongListEnt;

	/**
	 * Needs activity (from onAttach) and mSongListEnt to be set already; the adapter gets the same
	 * alAudio reference, so later edits to that list show in the adapter.
	 */
	private void setupViews(View view) {
		rclvwSongs = (RecyclerView) view.findViewById(mSongListEnt.res_id_rclvwSongs);

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		rclvwSongs.setHasFixedSize(true);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		songRVListAdapter = new SongRVListAdapter(activity, mSongListEnt, alAudio, activity.downloadManager, this, this);
		songRVListAdapter.setAdapterListener(this);
		rclvwSongs.setAdapter(songRVListAdapter);

	}

	@Override
	public void highlightOnListItem(int iLastHighlightPosition) {
		// Highlighting happens only while this list's artist id is the one being played and
		// favourites list 1 is not active; onItemClick sets both values so this holds.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			// Unhighlight previous highlighted view
			if (iLastHighlightPosition != SongListFragment.iLastHighlightPosition) {
				// The rows are found by adapter position; a row that is not laid out is skipped.
				View viewLastHighlightedItem = layoutManager.findViewByPosition(SongListFragment.iLastHighlightPosition);
				if (viewLastHighlightedItem != null) {
					SongRVListAdapter.ViewHolder vh = (SongRVListAdapter.ViewHolder) rclvwSongs
							.getChildViewHolder(viewLastHighlightedItem);
					// This rebind runs while the static still holds the old position; the static
					// is updated below, and notifyDataSetChanged then rebinds every row with the
					// new value.
					songRVListAdapter.bindViewHolder(vh, SongListFragment.iLastHighlightPosition);
				}
				View viewHighlight = layoutManager.findViewByPosition(iLastHighlightPosition);
				if (viewHighlight != null) {
					SongRVListAdapter.ViewHolder vh = (SongRVListAdapter.ViewHolder) rclvwSongs
							.getChildViewHolder(viewHighlight);
					songRVListAdapter.bindViewHolder(vh, iLastHighlightPosition);
				}
			}
			SongListFragment.iLastHighlightPosition = iLastHighlightPosition;
			songRVListAdapter.notifyDataSetChanged();
			// Posted so the visibility check runs after the layout pass started by
			// notifyDataSetChanged, and it scrolls only when checkIfVisible reports the row off
			// screen.
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					if (!activity.checkIfVisible(layoutManager, SongListFragment.iLastHighlightPosition)) {
						layoutManager.smoothScrollToPosition(rclvwSongs, new RecyclerView.State(),
								SongListFragment.iLastHighlightPosition);
					}
				}
			});
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		if (songListEnt != null) {
			mSongListEnt = songListEnt;
		}
		if (mSongListEnt == null) {
			mSongListEnt = SongListFragment.songListEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (mSongListEnt != null) {
			view = inflater.inflate(mSongListEnt.res_layout_song_screen, container, false);
			// getArguments() must return a bundle here, or this call throws; without the key the
			// empty list from the field initializer is kept.
			if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")) {
				alAudio = getArguments().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
			}
			MyLog.d(TAG, "getArguments alAudio = " + alAudio.size());
			setupViews(view);
		} else {
			// With no entity, a restart broadcast named after the package is sent, the activity
			// finishes with result 5, and the base Fragment's view (null) is returned.
			Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String url, String filePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + url + "; filePath=" + filePath);
		// The header download icon only tracks the current song: hidden once COMPLETE or
		// DOWNLOADING, shown for any other status; COMPLETE also clears the stored progress.
		if (status == DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(url);
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else if (status == DownloadStatus.DOWNLOADING) {
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		try {
			synchronized (url) {
				// Only the first visible row with a matching link is refreshed. With an empty list
				// both positions are NO_POSITION (-1), so the loop runs once with i = -1 and the
				// check skips it.
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != RecyclerView.NO_POSITION && url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
						MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged start i=" + i + "; Url=" + url + ";");

						songRVListAdapter.notifyItemChanged(i);
						MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i=" + i + "; Url=" + url + ";");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "onDownloadStatusChanged Exception e=" + e.getMessage());
			// Any failure in the scan falls back to a posted full refresh of the list.
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					songRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onItemCallertuneClicked(int position, String url) {
		// A null or empty caller tune list shows the "not available" toast; otherwise a dialog
		// gets the title and the list, and the analytics event is sent in every case.
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(position).getAlCallerTuneCls();
		if (alCallerTuneCls == null) {
			Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if (alCallerTuneCls.size() > 0) {
				FragmentManager fm = activity.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle bundle = new Bundle();
				bundle.putString("song_title", alAudio.get(position).getStrTitle());
				bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
				callertuneDialogFragment.setArguments(bundle);
				callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		String strTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + strTitle, null);

	}

	@Override
	public void onItemCancelClicked(final int position, String url) {
		String strTitle = alAudio.get(position).getStrTitle();
		// The progress entry is removed first; a non-null value means progress was recorded, and
		// only then is the cancel toast shown.
		Integer iProgress = BaseAct.progressMapBase.remove(url);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle, null);
		// The status is read before cancelDownload so it reflects the state before the cancel.
		DownloadManager.Status status = activity.downloadManager.getStatus(url);
		activity.downloadManager.cancelDownload(url);
		if (status == DownloadManager.Status.COMPLETE) {
		}
		if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE
				|| status == DownloadManager.Status.INCOMPLETE) {
			if (iProgress != null) {
				Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		songRVListAdapter.notifyItemChanged(position);

		// The row is rebound now and again after 1000 ms, so status that changes after these calls
		// still shows.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songRVListAdapter.notifyItemChanged(position);
			}
		}, 1000L);
	}

	@Override
	public void onItemClick(View v, int position) {
		activity.setHighlightListener(this);
		// Clears the old highlight using the previous iLastHighlightPosition before the new song
		// is chosen.
		removeHighlightOnListItems();
		BaseAct.strPlayFrom = TAG;
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		// BaseAct now shares this fragment's list object, not a copy.
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;

		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;
		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);
		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

		// The old track is stopped and reset and the seek bar zeroed before playback is started
		// through the play button.
		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.stop();
			}
			BaseAct.bSongPlaying = false;
			activity.isPrepared = false;
			BaseAct.mediaPlayer.reset();
			activity.skBar.setProgress(0);
			activity.skBar.setSecondaryProgress(0);
		}
		activity.removeNotification();
		// Online, the song always plays; offline, it plays only if its download is COMPLETE,
		// otherwise a no-network toast is shown.
		if (mUtilities.isOnline()) {
			activity.imgvwPlayPause.performClick();
		} else {
			if (activity.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.COMPLETE) {
				activity.imgvwPlayPause.performClick();
			} else {
				mUtilities.showToast(AppConstants.NetworkNotAvailable);
			}
		}

	}

	@Override
	public void onItemDownloadClicked(final int position, String url) {
		// Registers this fragment as the download listener again before starting, so progress
		// callbacks for this download come here.
		activity.setDownloadListener(this);
		String strTitle = alAudio.get(position).getStrTitle();

		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Item Download Button Clicked",
				"Item Download Button Clicked - " + strTitle, null);

		activity.startItemDownloading(position, url);

		songRVListAdapter.notifyItemChanged(position);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				songRVListAdapter.notifyItemChanged(position);
			}
		}, 1000L);
	}

	@Override
	public void onItemDownloadProgressChanged(final String url, int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);
		synchronized (url) {
			try {
				BaseAct.progressMapBase.put(url, iProgress);

				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					// The match is searched in visible positions only; the first match ends the
					// loop.
					if (i != RecyclerView.NO_POSITION && url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {

						// Children are indexed from the first visible row: with first visible 5
						// and a match at 7, child 2 is rebound in place.
						View view = rclvwSongs.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
						if (view != null) {
							ViewHolder vh = (ViewHolder) rclvwSongs.getChildViewHolder(view);
							songRVListAdapter.bindViewHolder(vh, i);
						} else {
							// If no child is found, a posted notifyItemChanged updates the row
							// instead; exceptions in this scan are only logged.
							final int position = i;
							rclvwSongs.post(new Runnable() {
								@Override
								public void run() {
									songRVListAdapter.notifyItemChanged(position);
								}
							});
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onItemFavouriteClicked(int position, String url) {

	}

	@Override
	public void onItemPlayPauseClicked(int position, String url) {
		// The view argument is passed as null, which onItemClick does not read.
		onItemClick(null, position);
		String strTitle = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Play Clicked",
				"Songs List Play Clicked - " + strTitle, null);

	}

	@Override
	public void onItemRingtoneClicked(int position, String url) {
		// The ringtone is set from the file path the download manager reports for this url.
		String filePath = activity.downloadManager.getFilePath(url);
		String strTitle = alAudio.get(position).getStrTitle();
		String strArtist = alAudio.get(position).getStrArtist();
		activity.setAsRingTone(filePath, strTitle, strArtist);
		AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen", "Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked", null);

	}

	@Override
	public void onItemShareClicked(int position, String url) {
		activity.createShareIntent(url);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The adapter exists only when onCreateView built the views, so the null check covers the
		// restart branch.
		if (songRVListAdapter != null) {
			songRVListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void refreshAdapter() {

	}

	@Override
	public void removeHighlightOnListItems() {
		// When the row at iLastHighlightPosition is not laid out, the adapter position is refreshed
		// instead.
		View view = layoutManager.findViewByPosition(iLastHighlightPosition);
		if (view != null) {
			ViewHolder vh = (ViewHolder) rclvwSongs.getChildViewHolder(view);
			// iLastHighlightPosition itself is left unchanged here; highlightOnListItem updates
			// it.
			songRVListAdapter.bindViewHolder(vh, iLastHighlightPosition);
		} else {
			songRVListAdapter.notifyItemChanged(iLastHighlightPosition);
		}
	}
}
