/*
 * Shows wallpapers from the fragment arguments in a two-column grid and hands download requests to
 * the hosting BaseAct. A wallpaper opens in the photo viewer only once its file is on disk. The
 * layout and view ids come from a WallpaperGridEnt passed through the static initFragment; without
 * it the host is told to restart and is finished. Progress and status callbacks from the activity
 * update the shared BaseAct.progressMapBase and redraw just the visible cell whose link matches
 * the URL. Play, favourite, ringtone, caller tune, share and cancel actions do nothing here.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.GridLayoutManager.SpanSizeLookup;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.PhotoViewerAct;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.WallpaperRVGridAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class WallpaperGridFragment extends Fragment implements
		ItemControlListener, DownloadListener, OnRVItemClickListener {

	public static final String TAG = "WallpaperListFragment";

	/**
	 * Set by initFragment and read in onCreate; it is static, so every instance sees the value
	 * passed last.
	 */
	public static WallpaperGridEnt wallpaperGridEnt;
	ArrayList<WallpapersCls> alWallpaper;
	WallpaperGridEnt mWallpaperGridEnt;

	private BaseAct activity;
	private RecyclerView rclvwWallpapers;
	private GridLayoutManager layoutManager;
	WallpaperRVGridAdapter wallpaperRVGridAdapter;
	private Utilities mUtilities;

	/*
	 * initFragment method is used to pass WallpaperGridEnt class
	 * instance.
	 */
	public static void initFragment(WallpaperGridEnt wallpaperGridEnt) {
		WallpaperGridFragment.wallpaperGridEnt = wallpaperGridEnt;
	}

	@ Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a BaseAct; registering makes this fragment the receiver
		// of the activity's download callbacks.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		// Copies the static entity into the instance; if none was set, onCreateView takes the
		// restart branch.
		if (wallpaperGridEnt != null) {
			mWallpaperGridEnt = wallpaperGridEnt;
		}
		if (mWallpaperGridEnt == null) {
			mWallpaperGridEnt = wallpaperGridEnt;
		}
	}

	@ Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		// Inflate the layout for this fragment
		if (mWallpaperGridEnt != null) {
			rootView = inflater.inflate(
					mWallpaperGridEnt.res_layout_wallpaper_screen, container,
					false);
			// Expects arguments on the fragment; the wallpaper list is read only when its key is
			// present.
			if (getArguments().containsKey("com.brabelor.musiclib.WALLPAPER_LIST")) {
				alWallpaper = getArguments().getParcelableArrayList(
						"com.brabelor.musiclib.WALLPAPER_LIST");
			}

			MyLog.d(TAG, "getArguments alAudio = " + alWallpaper.size());
			setupViews(rootView);
		} else {
			// Without configuration it sends a package-scoped restart broadcast, removes the
			// notification and finishes the host with result code 5.
			Intent intent = new Intent(
					getActivity().getApplicationContext().getPackageName()
							+ ".RESTART_APP");
			activity.sendBroadcast(intent);
			activity.removeNotification();

			activity.setResult(5); // close Activity
			activity.finish();
			rootView = super.onCreateView(inflater, container,
					savedInstanceState);
		}
		return rootView;
	}

	/*
	 * setupViews() init views and WallpaperRVGridAdapter
	 */
	private void setupViews(View view) {
		rclvwWallpapers = (RecyclerView) view
				.findViewById(mWallpaperGridEnt.res_id_rclvwWallpapers);

		// Two columns, and the lookup below gives every cell one span, so each row holds two
		// wallpapers; positions 0 and 1 share the first row.
		layoutManager = new GridLayoutManager(getActivity(), 2);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		layoutManager.setSpanSizeLookup(new SpanSizeLookup() {

			@ Override
			public int getSpanSize(int position) {
				return 1;
			}

		});

		rclvwWallpapers.setHasFixedSize(true);
		rclvwWallpapers.setLayoutManager(layoutManager);
		rclvwWallpapers.addItemDecoration(new DividerItemDecoration(
				getActivity(), LinearLayoutManager.VERTICAL));

		wallpaperRVGridAdapter = new WallpaperRVGridAdapter(getActivity(),
				alWallpaper, mWallpaperGridEnt, activity.downloadManager,
				this, this);
		rclvwWallpapers.setAdapter(wallpaperRVGridAdapter);

		// The empty-data toast appears only for a non-null list with no items.
		if (alWallpaper != null && alWallpaper.size() <= 0) {
			mUtilities.showToast(AppConstants.DataNotAvailable);
		}
	}

	/*
	 * onDownloadStatusChanged() is called from activity when download status is
	 * changed.download Progressbar is removed from list.
	 */
	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String strURL,
			String strFilePath) {
		MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url="
				+ strURL + "; filePath=" + strFilePath);

		// Only COMPLETE clears the stored progress; other statuses keep it.
		if (status == DownloadStatus.COMPLETE) {
			BaseAct.progressMapBase.remove(strURL);
		}

		try {
			synchronized (strURL) {

				// Scans only visible cells, for example 4 to 9, and redraws the first whose link
				// matches ignoring case; -1 means no item is visible.
				for (int index = layoutManager.findFirstVisibleItemPosition(); index <= layoutManager
						.findLastVisibleItemPosition(); index++) {

					if (index != -1
							&& strURL.equalsIgnoreCase(alWallpaper.get(index)
									.getStrWLink())) {

						wallpaperRVGridAdapter.notifyItemChanged(index);
						break;
					}
				}
			}
		} catch (Exception e) {
			// Unlike the video list, a failed scan only logs and leaves the grid as it is.
			e.printStackTrace();
			MyLog.d(TAG, "onDownloadStatusChanged IllegalStateException="
					+ e.getMessage());
		}

	}

	/*
	 * onItemDownloadProgressChanged method is used to show download progress of
	 * particular wallpaper URL from Activity to Fragment.
	 */
	@Override
	public void onItemDownloadProgressChanged(String strURL, int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + strURL
				+ "; iProgress=" + iProgress);

		synchronized (strURL) {

			// Records the latest progress in the map shared through BaseAct, keyed by URL.
			BaseAct.progressMapBase.put(strURL, iProgress);

			for (int index = layoutManager.findFirstVisibleItemPosition(); index <= layoutManager
					.findLastVisibleItemPosition(); index++) {

				if (index != -1
						&& strURL.equalsIgnoreCase(alWallpaper.get(index)
								.getStrWLink())) {
					// Child views are counted from the first visible cell, so position 6 with
					// first visible 4 is child 2.
					View view = rclvwWallpapers.getChildAt(index
							- layoutManager.findFirstVisibleItemPosition());
					if (view != null) {
						WallpaperRVGridAdapter.ViewHolder viewHolder = (WallpaperRVGridAdapter.ViewHolder) rclvwWallpapers
								.getChildViewHolder(view);

						// Rebinds the holder in place so the cell shows the new progress without a
						// change notification.
						wallpaperRVGridAdapter
								.bindViewHolder(viewHolder, index);
					}
					break;
				}
			}

		}
	}

	@ Override
	public void onResume() {
		super.onResume();
		// Rebinds all cells on return so download states changed elsewhere appear; the adapter is
		// null if the restart branch ran.
		if (wallpaperRVGridAdapter != null) {
			wallpaperRVGridAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Required by ItemControlListener; wallpapers take no action on play, favourite, ringtone,
	 * caller tune, share or cancel.
	 */
	@Override
	public void onItemPlayPauseClicked(int mPosition, String strURL) {
	}

	@Override
	public void onItemFavouriteClicked(int mPosition, String strURL) {
	}

	@Override
	public void onItemDownloadClicked(final int mPosition, String strURL) {

		// Re-registers because the activity holds a single download listener, which the video list
		// fragment also sets.
		activity.setDownloadListener(this);
		AnalyticsHelper.getInstance(activity).TrackEvent(
				"Wallpaper Screen",
				"Wallpaper Grid Download Button Clicked",
				"Download Button Clicked", null);

		activity.startItemDownloading(mPosition, strURL);
		// Redraws the cell again after 1000 ms, once startItemDownloading has had time to change
		// the download state.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				wallpaperRVGridAdapter.notifyItemChanged(mPosition);
			}
		}, 1000);

	}

	@Override
	public void onItemRingtoneClicked(int mPosition, String strURL) {

	}
	@Override
	public void onItemCallertuneClicked(int mPosition, String strURL) {

	}

	@Override
	public void onItemShareClicked(int mPosition, String strURL) {

	}

	@Override
	public void onItemCancelClicked(int mPosition, String strURL) {

	}

	@Override
	public void onItemClick(View view, int position) {
		String strWallpaperURL = alWallpaper.get(position).getStrWLink();

		// A wallpaper counts as downloaded only when the download manager knows a path and the
		// file at that path exists; both other cases show the same centred toast.
		String strLocalWallpaserURL = activity.downloadManager
				.getFilePath(strWallpaperURL);
		if (strLocalWallpaserURL != null) {

			if (new File(strLocalWallpaserURL).exists()) {

				AnalyticsHelper.getInstance(activity).TrackEvent(
						"Wallpapers Screen",
						"Wallpaper Grid Item Clicked",
						"Wallpaper Grid Item Clicked", null);

				// The viewer receives the whole list and the tapped position.
				Intent intent = new Intent(activity, PhotoViewerAct.class);
				intent.putExtra("position", position);
				intent.putParcelableArrayListExtra(
						"com.brabelor.musiclib.WALLPAPER_LIST", alWallpaper);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(activity,
						"Wallpaper is not downloaded",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			Toast toast = Toast.makeText(activity,
					"Wallpaper is not downloaded",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}
}
