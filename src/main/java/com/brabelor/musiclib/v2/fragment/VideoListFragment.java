/*
 * Shows a vertical list of videos taken from the fragment arguments and routes each row's play,
 * download, cancel and share actions to the hosting BaseAct and its download manager. The layout
 * and view ids come from a VideoListEnt that must be passed through the static initFragment before
 * the fragment is created. Without it, onCreateView broadcasts a restart action and finishes the
 * activity. Playback prefers a completed local download and falls back to the stream link only
 * when the device is online. Progress and status callbacks from the activity are stored in the
 * shared BaseAct.progressMapBase and redraw only the visible row whose link matches the URL.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.VideoViewAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.VideoRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class VideoListFragment extends Fragment implements ItemControlListener,
		DownloadListener, OnRVItemClickListener {

	public static final String TAG = "VideoListFragment";
	/**
	 * Set by initFragment and read in onCreate; it is static, so every instance sees the value
	 * passed last.
	 */
	public static VideoListEnt videoListEnt;

	VideoListEnt mVideoListEnt;
	BaseAct activity;
	VideoRVListAdapter videoRVListAdapter;
	RecyclerView rclvwVideos;
	ArrayList<VideoCls> alVideo;
	private LinearLayoutManager layoutManager;
	/**
	 * Filled by checkLocalVideoFile with the download manager's path for strVideoURL, then handed
	 * to the player when that file exists.
	 */
	String strLocalVideoURL = null;
	/**
	 * Link of the row last asked to play; checkLocalVideoFile reads it, so onItemPlayPauseClicked
	 * must set it before calling that method.
	 */
	String strVideoURL = null;
	private Utilities mUtilities;

	/*
	 * initFragment method is used to pass VideoListEnt class instance.
	 */
	public static void initFragment(VideoListEnt videoListEnt) {
		VideoListFragment.videoListEnt = videoListEnt;
	}

	@ Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a BaseAct; registering here sends the activity's
		// download callbacks to this fragment.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the activity stored in onAttach, which runs before onCreate.
		mUtilities = new Utilities(activity);

		// Copies the static entity into the instance; when none was set, mVideoListEnt stays null
		// and onCreateView takes the restart branch.
		if (videoListEnt != null) {
			mVideoListEnt = videoListEnt;
		}
		if (mVideoListEnt == null) {
			mVideoListEnt = videoListEnt;
		}
	}

	@ Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		// Inflate the layout for this fragment
		if (mVideoListEnt != null) {
			rootView = inflater.inflate(mVideoListEnt.res_layout_video_screen,
					container, false);
			// Expects arguments to be set on the fragment; the video list is read only when its
			// key is present.
			if (getArguments().containsKey("com.brabelor.musiclib.VIDEO_LIST")) {
				alVideo = getArguments().getParcelableArrayList(
						"com.brabelor.musiclib.VIDEO_LIST");
			}

			MyLog.d(TAG, "getArguments alAudio = " + alVideo.size());
			setupViews(rootView);
		} else {
			// Without layout configuration the screen cannot be built, so it sends a
			// package-scoped restart broadcast, removes the notification and finishes the host
			// with result code 5.
			Intent intent = new Intent(
					getActivity().getApplicationContext().getPackageName()
							+ ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();

			activity.setResult(5); // close Activity
			activity.finish();
			// Returns the default Fragment view so the method still yields a value while the
			// activity finishes.
			rootView = super.onCreateView(inflater, container,
					savedInstanceState);
		}
		return rootView;
	}

	/*
	 * setupViews() init views and VideoRVListAdapter
	 */
	private void setupViews(View view) {
		rclvwVideos = (RecyclerView) view
				.findViewById(mVideoListEnt.res_id_rclvwVideos);

		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rclvwVideos.setHasFixedSize(true);
		rclvwVideos.setLayoutManager(layoutManager);
		rclvwVideos.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));

		// The fragment acts as both the item-control listener and the row-click listener for the
		// adapter.
		videoRVListAdapter = new VideoRVListAdapter(getActivity(),
				mVideoListEnt, alVideo, activity.downloadManager, this, this);
		rclvwVideos.setAdapter(videoRVListAdapter);

		// The empty-data toast appears only for a non-null list with no items; a null list shows
		// nothing.
		if (alVideo != null && alVideo.size() <= 0) {
			mUtilities.showToast(AppConstants.DataNotAvailable);
		}
	}

	@ Override
	public void onResume() {
		super.onResume();
		// Rebinds every row on return so download states that changed while the screen was away
		// are shown; the adapter is null if the restart branch ran.
		if (videoRVListAdapter != null) {
			videoRVListAdapter.notifyDataSetChanged();
		}
	}

	@ Override
	public void onItemPlayPauseClicked(int iPosition, String url) {
		// Uses the row's own link; the url argument is not read.
		strVideoURL = alVideo.get(iPosition).getStrVLink();

		Intent intent = new Intent(activity, VideoViewAct.class);

		// A local copy wins: a video whose status is COMPLETE and whose file still exists plays
		// offline, even with no network.
		if (checkLocalVideoFile()) {
			intent.putExtra("videoUrl", strLocalVideoURL);
			intent.putExtra("isLocal", true);
		} else {
			if (!mUtilities.isOnline()) {
				mUtilities.showToast(AppConstants.NetworkNotAvailable);
				return;
			}
			intent.putExtra("videoUrl", strVideoURL);
			intent.putExtra("isLocal", false);

		}
		intent.putExtra("position", iPosition);
		intent.putParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST", alVideo);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Videos Screen",
				"Videos List Item Clicked",
				"Videos List Item Clicked", null);

	}

	/*
	 * checkLocalVideoFile method is used to check whether the video file is
	 * stored in device or not.
	 * 
	 * @return true if video file exists.
	 * 
	 * @return false if video file does not exist.
	 */
	private boolean checkLocalVideoFile() {
		// Fetched before the status check so the logs below can tell a known path from a URL with
		// no download record.
		strLocalVideoURL = activity.downloadManager.getFilePath(strVideoURL);

		if (activity.downloadManager.getStatus(strVideoURL) == Status.COMPLETE)
		{
			strLocalVideoURL = activity.downloadManager
					.getFilePath(strVideoURL);
			// COMPLETE status alone is not enough; the file must still be on disk, otherwise the
			// method returns false.
			if (new File(strLocalVideoURL).exists()) {
				MyLog.d("VideoListActivity", "playing local video file = " + strLocalVideoURL);
				return true;
			}
		} else if (strLocalVideoURL != null) {
			MyLog.d("VideoListActivity", "no local video file = " + strLocalVideoURL);

		} else {
			MyLog.d("VideoListActivity", "no download file = " + strVideoURL);
		}
		return false;
	}

	@ Override
	public void onItemFavouriteClicked(int iPosition, String strURL) {

	}

	/*
	 * onItemDownloadClicked() will get video URL to download from
	 * Adapter.Download process is started.
	 */
	@ Override
	public void onItemDownloadClicked(final int iPosition, String strURL) {

		// Re-registers because the activity holds a single download listener, which the wallpaper
		// fragment also sets.
		activity.setDownloadListener(this);
		String strTitle = alVideo.get(iPosition).getStrTitle();
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Video Screen",
				"Video List Download Button Clicked",
				"Download Button Clicked" + " - " + strTitle,
				null);

		activity.startItemDownloading(iPosition, strURL);

		// Redraws the row again after 1000 ms, once startItemDownloading has had time to change
		// the download state.
		new Handler().postDelayed(new Runnable() {

			@ Override
			public void run() {
				videoRVListAdapter.notifyItemChanged(iPosition);
			}
		}, 1000);

	}

	@ Override
	public void onItemRingtoneClicked(int iPosition, String strURL) {
	}
	@ Override
	public void onItemCallertuneClicked(int iPosition, String strURL) {
	}

	@ Override
	public void onItemShareClicked(int iPosition, String strURL) {
		activity.createShareIntent(strURL);
	}

	@ Override
	public void onItemCancelClicked(final int iPosition, String strURL) {

		String strTitle = alVideo.get(iPosition).getStrTitle();
		// Removing the stored progress also tells whether progress was ever reported; a non-null
		// value decides whether the cancel toast appears.
		Integer iProgress = BaseAct.progressMapBase.remove(strURL);
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Video Screen",
				"Video List Cancel Clicked",
				"Video List Cancel Clicked" + " - "
						+ strTitle, null);
		// The status is read before cancelling so the toast and icon logic below reflect the state
		// the download was in.
		Status status = activity.downloadManager.getStatus(strURL);
		activity.downloadManager.cancelDownload(strURL);
		if (status == Status.COMPLETE) {
		}
		if (status == Status.IN_PROGRESS || status == Status.IN_QUEUE
				|| status == Status.INCOMPLETE) {

			if (iProgress != null) {
				Toast toast = Toast.makeText(activity,
						"Song download cancelled", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);

				toast.show();
			}
			// If the cancelled URL matches BaseAct.strSongURL, the activity's download icon is
			// shown again.
			if (strURL.equalsIgnoreCase(BaseAct.strSongURL)) {
				activity.imgvwDownload.setVisibility(View.VISIBLE);
			}
		}

		// Redraws the row now and once more after 1000 ms.
		videoRVListAdapter.notifyItemChanged(iPosition);
		new Handler().postDelayed(new Runnable() {
			@ Override
			public void run() {
				videoRVListAdapter.notifyItemChanged(iPosition);
			}
		}, 1000);

	}

	/*
	 * onDownloadStatusChanged() is called from activity when download status is
	 * changed.download Progressbar is removed from list.
	 */
	@ Override
	public void onDownloadStatusChanged(DownloadStatus status, String strURL,
			String strFilePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ strURL + "; filePath=" + strFilePath);

		// Only COMPLETE clears the stored progress; other statuses leave it in the map.
		if (status == DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(strURL);
		}

		try {
			synchronized (strURL) {

				// Scans only visible positions, for example first 3 and last 7 checks rows 3 to 7,
				// and redraws the first whose link matches ignoring case; -1 means no item is
				// visible.
				for (int index = layoutManager.findFirstVisibleItemPosition(); index <= layoutManager
						.findLastVisibleItemPosition(); index++) {

					if (index != -1
							&& strURL.equalsIgnoreCase(alVideo.get(index)
									.getStrVLink())) {

						videoRVListAdapter.notifyItemChanged(index);
						break;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			MyLog.d(TAG, "onDownloadStatusChanged IllegalStateException="
					+ e.getMessage());
			// Any failure during the scan falls back to rebinding the whole list.
			videoRVListAdapter.notifyDataSetChanged();
		}

	}

	/*
	 * onItemDownloadProgressChanged method is used to show download progress of
	 * particular video URL from Activity to Fragment.
	 */
	@ Override
	public void onItemDownloadProgressChanged(String strURL, int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + strURL
				+ "; iProgress=" + iProgress);

		synchronized (strURL) {

			// Records the latest progress in the map shared through BaseAct, keyed by URL.
			BaseAct.progressMapBase.put(strURL, iProgress);

			for (int index = layoutManager.findFirstVisibleItemPosition(); index <= layoutManager
					.findLastVisibleItemPosition(); index++) {

				if (index != -1
						&& strURL.equalsIgnoreCase(alVideo.get(index)
								.getStrVLink())) {
					// Child views are counted from the first visible item, so adapter position 5
					// with first visible 3 is child 2.
					View view = rclvwVideos.getChildAt(index
							- layoutManager.findFirstVisibleItemPosition());
					if (view != null) {
						VideoRVListAdapter.ViewHolder viewHolder = (VideoRVListAdapter.ViewHolder) rclvwVideos
								.getChildViewHolder(view);

						// Rebinds the holder in place instead of posting a change notification, so
						// the row updates at once.
						videoRVListAdapter.bindViewHolder(viewHolder, index);
					}
					break;
				}
			}

		}

	}

	@ Override
	public void onItemClick(View view, int position) {
		// Tapping a row does the same as its play button.
		onItemPlayPauseClicked(position, alVideo.get(position).getStrVLink());
	}
}
