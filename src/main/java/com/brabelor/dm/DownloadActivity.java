/*
 * Base activity for screens that use the download system. onCreate fills DMConstants' static size
 * and folder fields. getDownloadManager ties the shared DownloadManager.instance to the current
 * screen. onStart wires the badge found by id, and onStop may pause the manager's downloads. The
 * package-private show methods redraw the badge's count, ring and completed list when the manager
 * or a tap calls them.
 */
package com.brabelor.dm;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.dm.circularprogressbar.ProgressWheel;

import java.util.ArrayList;

/**
 * An activity with the app's DownloadManager. The manager's news reaches the three callbacks on
 * the UI thread. Where the layout holds the download badge (DMConstants' ids), it shows the number
 * of running downloads, and a tap on it opens the list of completed downloads.
 */
public abstract class DownloadActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		DMConstants.iDeviceWidth = metrics.widthPixels;
		DMConstants.iDeviceHeight = metrics.heightPixels;
		// Integer math: a 1080 by 1920 screen gives 810 for the modified width and 960 for the
		// modified height.
		DMConstants.iModifiedDeviceWidth = metrics.widthPixels * 3 / 4;
		DMConstants.iModifiedDeviceHeight = metrics.heightPixels / 2;
		// addToDownloadList(url) saves into this folder, so it depends on some activity's onCreate
		// having run first.
		DMConstants.strDefaultFolder = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getPackageName() + "/";
	}

	public DownloadManager getDownloadManager() {
		DownloadManager manager = DownloadManager.instance;
		if (manager == null) {
			// The constructor stores itself in DownloadManager.instance, so later calls reuse this
			// one.
			manager = new DownloadManager(this);
		}
		// Set on every call, so reports go to whichever screen last asked for the manager.
		manager.setDownloadActivity(this);
		return manager;
	}

	@Override
	protected void onStart() {
		super.onStart();
		View rellayDMLayout = findViewById(DMConstants.RelativeLayoutID);
		if (rellayDMLayout != null) {
			rellayDMLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showCompletedDownloads(view);
				}
			});
			// Refreshes the count each time the screen comes back.
			showDownloadCount();
		}
	}

	/**
	 * Without background downloads, the running downloads pause while the screen is hidden;
	 * resumeAllDownload starts them again.
	 */
	@Override
	protected void onStop() {
		// Read directly instead of through getDownloadManager, so stopping neither creates a
		// manager nor redirects its reports to this screen.
		DownloadManager manager = DownloadManager.instance;
		if (manager != null && !manager.isBackgroundDownload()) {
			for (Downloader downloader : manager.getDownloadList()) {
				downloader.pause();
			}
		}
		super.onStop();
	}

	public abstract void onDownloadStatusChanged(DownloadManager.Status status, String url, String msg);

	public abstract void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);

	public abstract void onItemDownloadProgressChanged(String url, int progress);

	void showDownloadCount() {
		TextView txtvwDownloadCount = (TextView) findViewById(DMConstants.TextViewID);
		DownloadManager manager = DownloadManager.instance;
		if (txtvwDownloadCount != null && manager != null) {
			// Counts every entry of the list: running, waiting and paused downloads alike.
			int iCount = manager.getDownloadList().size();
			txtvwDownloadCount.setText(String.valueOf(iCount));
			if (iCount == 0) {
				// With nothing left, the ring is cleared instead of keeping the last percentage.
				showDownloadProgress(0);
			}
		}
	}

	void showDownloadProgress(int iProgress) {
		ProgressWheel progressWheel = (ProgressWheel) findViewById(DMConstants.CircularProgressBarID);
		if (progressWheel != null) {
			progressWheel.setProgress(iProgress);
		}
	}

	void showCompletedDownloads(View anchor) {
		DownloadManager manager = getDownloadManager();
		ArrayList<DownloadInfo> alDownloadInfo;
		// The manager's database calls synchronize on the manager, so this read does not
		// interleave with a listener's write.
		synchronized (manager) {
			alDownloadInfo = manager.dbHelper.getAllDownloadsToShowInList();
		}
		ListView lstvwDownloads = new ListView(this);
		lstvwDownloads.setAdapter(new DownloadCompleteListAdapter(this, alDownloadInfo));
		DropDownWindow dropDownWindow = new DropDownWindow(anchor, 0, lstvwDownloads);
		dropDownWindow.setContentView(lstvwDownloads);
		dropDownWindow.showLikePopDownMenu();
	}
}
