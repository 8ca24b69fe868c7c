/*
 * Shows a configurable list of songs in a RecyclerView and handles each row's play, download,
 * cancel, ringtone and caller tune actions. It relies on the hosting BaseAct for the media player,
 * the download manager and a set of shared static fields. Configuration must be passed through the
 * static initFragment before creation, and the song list comes from the fragment arguments in
 * onCreateView. After onAttach registers it, the activity pushes download status, progress and
 * highlight changes here, and only the matching visible row is redrawn. Playback is started by
 * filling BaseAct's static fields and then simulating a tap on the activity's play/pause button.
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

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongExpRVListAdapter;
import com.brabelor.musiclib.v2.adapter.SongExpRVListAdapter.ViewHolder;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.util.ArrayList;

public class SongExpListFragment extends Fragment implements HighlightListener,
		ItemControlListener, DownloadListener {

	public static final String TAG = "SongExpListFragment";

	BaseAct activity;

	/**
	 * Static slot shared by every instance; onCreate copies it into mSongExpListEnt, which
	 * supplies the layout and view resource ids.
	 */
	private static SongExpListEnt songExpListEnt;
	SongExpListEnt mSongExpListEnt;
	/**
	 * Starts empty and is replaced in onCreateView when the arguments carry a song list; every
	 * position passed to the callbacks indexes into this list, and it must be replaced before
	 * setupViews hands it to the adapter.
	 */
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();

	RecyclerView rclvwSongs;
	SongExpRVListAdapter songExpRVListAdapter;
	LinearLayoutManager layoutManager;

	/**
	 * Row index last stored by highlightOnListItem; removeHighlightOnListItems rebinds that row.
	 */
	private int iLastHighlightPosition = 0;

	public static int lastExpandPosition = -1;
	public static int lastCollapsePosition = -1;

	public SongExpListFragment() {

	}

	/**
	 * Must run before onCreate of the instance being shown; if the static value is null then and
	 * no earlier value is held, onCreateView restarts the app instead of building the list.
	 */
	public static void initFragment(final SongExpListEnt songExpListEnt) {

		SongExpListFragment.songExpListEnt = songExpListEnt;
	}

	/**
	 * The activity's static fields are pointed at this list and position, and any current player
	 * is stopped and reset with isPrepared cleared. Only then is the play/pause button clicked, so
	 * its handler finds no prepared player. With no player object yet, the reset step is skipped.
	 */
	private void onListItemClicked(int position, int id) {
		BaseAct.strPlayFrom = "SongExpListFragment";
		BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
		// Shares this list object with the activity rather than copying it.
		BaseAct.alBaseAudio = alAudio;
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		BaseAct.PLAY_SONG_NUMBER = position;
		BaseAct.iPosition = position;

		BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
		activity.txtvwTitle.setText(BaseAct.strSongTitle);

		BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();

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
		activity.imgvwPlayPause.performClick();

	}

	/**
	 * The RecyclerView id comes from mSongExpListEnt, so the same fragment works with any layout
	 * that the configuration names.
	 */
	private void setupViews(final View view) {
		rclvwSongs = (RecyclerView) view
				.findViewById(mSongExpListEnt.res_id_rclvwSongs);

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwSongs.setLayoutManager(layoutManager);
		rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));
		rclvwSongs.setHasFixedSize(true);

		songExpRVListAdapter = new SongExpRVListAdapter(activity,
				mSongExpListEnt, alAudio, activity.downloadManager, this);
		rclvwSongs.setAdapter(songExpRVListAdapter);

	}

	@Override
	public void highlightOnListItem(final int iLastHighlightPosition) {
		// The stored position only changes when this list's artist is the one playing and the
		// favourites list id is not 1; the refresh and scroll below run in every case.
		if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
				&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			if (iLastHighlightPosition == this.iLastHighlightPosition) {

			}
			this.iLastHighlightPosition = iLastHighlightPosition;
		}

		songExpRVListAdapter.notifyDataSetChanged();
		// Posted so the scroll runs after the layout pass triggered by notifyDataSetChanged. It
		// scrolls to the parameter value, even when the field was left unchanged.
		rclvwSongs.post(new Runnable() {
			@Override
			public void run() {
				layoutManager.smoothScrollToPosition(rclvwSongs,
						new RecyclerView.State(), iLastHighlightPosition);
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseAct, or this cast throws ClassCastException.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
		this.activity.setHighlightListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null static value leaves any configuration this instance already holds in place.
		if (songExpListEnt != null) {
			this.mSongExpListEnt = songExpListEnt;
		}
		if (mSongExpListEnt == null) {
			mSongExpListEnt = songExpListEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if (mSongExpListEnt != null) {
			view = inflater.inflate(mSongExpListEnt.res_layout_exp_song_screen,
					container, false);
			// Expects arguments to have been set; the song list is replaced only when the key is
			// present.
			if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")) {
				alAudio = getArguments().getParcelableArrayList(
						"com.brabelor.musiclib.SONG_LIST");
			}
			setupViews(view);
		} else {
			// Without configuration the screen cannot be built. It broadcasts an action named
			// after the package plus ".RESTART_APP", sets result code 5 and finishes the host,
			// then returns Fragment's default view, which is null.
			Intent intent = new Intent(getActivity().getApplicationContext()
					.getPackageName() + ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();
			activity.setResult(5);
			activity.finish();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status,
			final String strUrl, final String strFilePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ strUrl + "; filePath=" + strFilePath);
		// For the song now loaded in the player, COMPLETE and DOWNLOADING hide the download icon
		// and every other status shows it. COMPLETE also drops the URL's progress entry.
		if (status == DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(strUrl);

			if (strUrl.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}

		} else if (status == DownloadStatus.DOWNLOADING) {
			if (strUrl.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.INVISIBLE);
			}
		} else {
			if (strUrl.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		// Refreshes the first visible row whose link matches the URL, ignoring case. With nothing
		// visible both bounds are -1, so the loop runs once at -1 and the guard skips it. Any
		// exception, such as an index past the list's end, falls back to a posted full refresh.
		try {
			synchronized (strUrl) {
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != -1
							&& strUrl.equalsIgnoreCase(alAudio.get(i)
									.getStrSLink())) {
						MyLog.d(TAG,
								"onDownloadStatusChanged notifyItemChanged start i="
										+ i + "; Url=" + strUrl + ";");
						songExpRVListAdapter.notifyItemChanged(i);
						MyLog.d(TAG,
								"onDownloadStatusChanged notifyItemChanged finish i="
										+ i + "; Url=" + strUrl + ";");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG,
					"onDownloadStatusChanged Exception e=" + e.getMessage());
			rclvwSongs.post(new Runnable() {
				@Override
				public void run() {
					songExpRVListAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onItemCallertuneClicked(final int position, String link) {
		// A null list and an empty list both end in the same "not available" toast.
		ArrayList<CallerTuneCls> alCallerTuneCls = alAudio.get(position)
				.getAlCallerTuneCls();
		if (alCallerTuneCls != null) {
			if (alCallerTuneCls.size() > 0) {
				FragmentManager fragmentManager = activity
						.getSupportFragmentManager();
				CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
				Bundle args = new Bundle();
				args.putString("song_title", alAudio.get(position).getStrTitle());
				args.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneCls);
				callertuneDialogFragment.setArguments(args);
				callertuneDialogFragment.show(fragmentManager,
						"CallertuneDialogFragment");
			} else {
				Toast toast = Toast.makeText(activity,
						AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity,
					AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The analytics event is sent whether or not the dialog was shown.
		final String title = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen",
				"Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + title,
				null);
	}

	@Override
	public void onItemCancelClicked(final int position, final String link) {
		final String title = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Screen",
				"Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + title,
				null);
		// Status is read before the cancel so it reflects the pre-cancel state. The toast appears
		// only if a progress entry existed and the download was queued, running or incomplete.
		Status status = activity.downloadManager.getStatus(link);
		activity.downloadManager.cancelDownload(link);
		Integer iProgressValue = BaseAct.progressMapBase.remove(link);
		if (status == Status.COMPLETE) {
		}
		if (status == Status.IN_PROGRESS || status == Status.IN_QUEUE
				|| status == Status.INCOMPLETE) {
			if (iProgressValue != null) {
				Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			if (link.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		// The row is refreshed now and again after 1000 ms on the calling thread's looper, so
		// state that changes after the cancel also gets drawn.
		songExpRVListAdapter.notifyItemChanged(position);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				songExpRVListAdapter.notifyItemChanged(position);
			}
		}, 1000);

	}

	@Override
	public void onItemDownloadClicked(final int position, String link) {
		// Registers this fragment again, as onAttach did, so callbacks for this download arrive
		// here.
		activity.setDownloadListener(this);
		final String title = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked - "
						+ title, null);
		activity.startItemDownloading(position, link);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				songExpRVListAdapter.notifyItemChanged(position);
			}
		}, 1000);
	}

	/**
	 * Stores the progress in the shared map and then rebinds only the matching visible row. The
	 * child index is the adapter position minus the first visible position. For example, with row
	 * 4 first on screen, row 6 is child 2. If that child is missing, a notifyItemChanged is posted
	 * instead.
	 */
	@Override
	public void onItemDownloadProgressChanged(final String link,
			final int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + link
				+ "; iProgress=" + iProgress);
		synchronized (link) {
			BaseAct.progressMapBase.put(link, iProgress);
			for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
					.findLastVisibleItemPosition(); i++) {
				if (i != -1
						&& link.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
					View view = rclvwSongs.getChildAt(i
							- layoutManager.findFirstVisibleItemPosition());
					if (view != null) {
						ViewHolder holder = (ViewHolder) rclvwSongs
								.getChildViewHolder(view);
						songExpRVListAdapter.bindViewHolder(holder, i);
					} else {
						final int position = i;
						rclvwSongs.post(new Runnable() {
							@Override
							public void run() {
								songExpRVListAdapter.notifyItemChanged(position);
							}
						});
					}
					break;
				}
			}
		}
	}

	@Override
	public void onItemFavouriteClicked(int position, String link) {
	}

	@Override
	public void onItemPlayPauseClicked(final int position, String link) {
		// The second argument is not used by onListItemClicked.
		onListItemClicked(position, 0);

		final String title = alAudio.get(position).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Exp Screen",
				"Songs List Play Clicked",
				"Songs List Play Clicked - " + title,
				null);
	}

	@Override
	public void onItemRingtoneClicked(final int position, String link) {
		// The file path that the download manager maps to this link is passed with the title and
		// artist to the activity's setAsRingTone.
		String strFilePath = activity.downloadManager.getFilePath(link);
		String strTitle = alAudio.get(position).getStrTitle();
		String strArtist = alAudio.get(position).getStrArtist();
		activity.setAsRingTone(strFilePath, strTitle, strArtist);
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Songs Screen",
				"Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked", null);
	}

	@Override
	public void onItemShareClicked(int position, String link) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter is null until onCreateView has built it; refreshing on resume draws download
		// or playback changes made while the fragment was paused.
		if (songExpRVListAdapter != null)
			songExpRVListAdapter.notifyDataSetChanged();
	}

	@Override
	public void removeHighlightOnListItems() {
		// child views are indexed relative to the first visible item
		View view = rclvwSongs.getChildAt(iLastHighlightPosition
				- layoutManager.findFirstVisibleItemPosition());
		// An off-screen row gives a null child (getChildAt returns null for an out-of-range
		// index), so the whole list is refreshed instead.
		if (view != null) {
			ViewHolder holder = (ViewHolder) rclvwSongs
					.getChildViewHolder(view);
			songExpRVListAdapter.bindViewHolder(holder, iLastHighlightPosition);

		} else {
			songExpRVListAdapter.notifyDataSetChanged();
		}
	}
}
