package com.brabelor.dm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.brabelor.dm.helper.DMDatabaseHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queues the downloads, runs at most setMaxNumDownload of them at once and keeps each one as a row
 * of DMDatabaseHelper, so its status and file path outlive the manager. Its Downloaders report to
 * it, and it hands their news to the DownloadActivity on the UI thread.
 */
public class DownloadManager {

	public enum Status {
		COMPLETE, INCOMPLETE, IN_PROGRESS, IN_QUEUE
	}

	public static boolean isDialogVisible = false;

	/**
	 * The manager that the static calls act on: the last one made.
	 */
	static DownloadManager instance;

	final DMDatabaseHelper dbHelper;
	final Context context;
	/**
	 * Bound to the main looper, so posted reports run on the UI thread whichever thread posts
	 * them.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The downloads that run, wait or are paused; a finished, cancelled or failed one leaves it.
	 */
	final List<Downloader> alDownloads = new CopyOnWriteArrayList<Downloader>();
	/**
	 * Runnables copy this into a local first, so the null check and the call see the same
	 * activity.
	 */
	volatile DownloadActivity activity;
	/**
	 * By default, one download runs at a time.
	 */
	int iMaxNumDownload = 1;

	public DownloadManager(Context context) {
		// The manager outlives activities through the static instance, so it keeps only the
		// application context.
		this.context = context.getApplicationContext();
		dbHelper = new DMDatabaseHelper(this.context);
		// A second manager replaces the first for every static call.
		instance = this;
	}

	void setDownloadActivity(DownloadActivity activity) {
		this.activity = activity;
	}

	public synchronized void setDownloadBackgroud(boolean bBackground) {
		// Stored as text and read back with equalsIgnoreCase against "true".
		dbHelper.UpdateBackgroundDownloadStatus(String.valueOf(bBackground));
	}

	public synchronized void setDownloadCellular(boolean bCellular) {
		dbHelper.UpdateDownloadCellularStatus(String.valueOf(bCellular));
	}

	public synchronized void setDownloadAutoStart(boolean bAutoStart) {
		dbHelper.updateAutoStartStatus(String.valueOf(bAutoStart));
	}

	public void setMaxNumDownload(int iMaxNumDownload) {
		// Raising the limit starts waiting downloads at once. Lowering it stops no running one; it
		// only holds new ones back.
		this.iMaxNumDownload = iMaxNumDownload;
		startQueuedDownloads();
	}

	synchronized boolean isBackgroundDownload() {
		return "true".equalsIgnoreCase(dbHelper.getBackgroundDownloadStatus());
	}

	/**
	 * Downloads into the default folder, under the last part of the URL.
	 */
	public void addToDownloadList(String url) {
		// A URL without "/" uses the whole URL as the file name. One ending in "/" gives an empty
		// name.
		addToDownloadList(url, DMConstants.strDefaultFolder, url.substring(url.lastIndexOf("/") + 1));
	}

	public synchronized void addToDownloadList(String url, String dirPath, String fileName) {
		// A URL already in the list is ignored. One that finished earlier is no longer listed, so
		// it downloads again and its row is overwritten.
		if (getDownloader(url) != null) {
			return;
		}
		String strFilePath = new File(dirPath, fileName).getAbsolutePath();
		// The row exists before the download runs, so getFilePath already knows a queued URL's
		// file.
		dbHelper.insertUpdateSongDownloadInfo(fileName, url, "0", "0", "0", "1", strFilePath);
		DownloaderListener listener = new DownloaderListener();
		Downloader downloader = new Downloader(url, dirPath, fileName, listener);
		// Set before startQueuedDownloads, because progress reports read it.
		listener.downloader = downloader;
		alDownloads.add(downloader);
		// Reported even when the download starts on the next line.
		report(Status.IN_QUEUE, url, "Added to the download list");
		startQueuedDownloads();
	}

	public synchronized Status getStatus(String url) {
		Downloader downloader = getDownloader(url);
		if (downloader != null) {
			// Any status other than DOWNLOADING, paused included, counts as IN_QUEUE.
			return downloader.status == Downloader.DownloadStatus.DOWNLOADING ? Status.IN_PROGRESS
					: Status.IN_QUEUE;
		}
		// Only a stored "1" means complete. A URL without a row is INCOMPLETE.
		return "1".equals(dbHelper.getStatus(url)) ? Status.COMPLETE : Status.INCOMPLETE;
	}

	/**
	 * The status of the URL's download in this run, COMPLETE for one finished before, else null.
	 */
	public Downloader.DownloadStatus getDownloadStatus(String url) {
		// Not synchronized. Iterating the copy-on-write list is still consistent.
		Downloader downloader = getDownloader(url);
		if (downloader != null) {
			return downloader.status;
		}
		return getStatus(url) == Status.COMPLETE ? Downloader.DownloadStatus.COMPLETE : null;
	}

	/**
	 * The file the URL is downloaded to, or null for a URL never added.
	 */
	public synchronized String getFilePath(String url) {
		return dbHelper.getSdCardPath(url);
	}

	public List<Downloader> getDownloadList() {
		return alDownloads;
	}

	public Downloader getDownload(int index) {
		// The list can shrink on other threads between a size check and this get.
		return alDownloads.get(index);
	}

	/**
	 * Stops the URL's download and forgets it; a finished download is kept.
	 */
	public void cancelDownload(String url) {
		Downloader downloader = getDownloader(url);
		if (downloader != null) {
			// A running download is reported and removed later, from its own thread.
			downloader.cancel();
		}
	}

	/**
	 * Starts the paused downloads again and, with auto-start on, the ones a former run left
	 * unfinished.
	 */
	public static void resumeAllDownload() {
		DownloadManager manager = instance;
		if (manager == null) {
			return;
		}
		// The methods called below are synchronized too, and Java locks are re-entrant, so holding
		// the lock here is fine.
		synchronized (manager) {
			for (Downloader downloader : manager.alDownloads) {
				// This only turns PAUSED back into waiting. The downloads start at
				// startQueuedDownloads below.
				downloader.resume();
			}
			if ("true".equalsIgnoreCase(manager.dbHelper.getAutoStartStatus())) {
				String[] arrUrls = manager.dbHelper.getAllUncompleteDownloadingList();
				for (int i = 0; arrUrls != null && i < arrUrls.length; i++) {
					String strFilePath = manager.dbHelper.getSdCardPath(arrUrls[i]);
					// Skips URLs still listed and rows with no stored path.
					if (manager.getDownloader(arrUrls[i]) == null && strFilePath != null) {
						File file = new File(strFilePath);
						// The stored path is split back into folder and file name.
						manager.addToDownloadList(arrUrls[i], file.getParent(), file.getName());
					}
				}
			}
			manager.startQueuedDownloads();
		}
	}

	/**
	 * Called when the completed-downloads list closes: the screen's download count shows again.
	 */
	public static void showMainView() {
		isDialogVisible = false;
		DownloadManager manager = instance;
		if (manager != null && manager.activity != null) {
			manager.activity.showDownloadCount();
		}
	}

	/**
	 * A size in bytes as text, e.g. 1536 as "1.50 KB".
	 */
	public static String showFileSize(long lBytes) {
		// Values under 1024, negatives included, stay in bytes. 1048576 gives "1.00 MB". Locale.US
		// keeps the decimal point a dot.
		if (lBytes < 1024) {
			return lBytes + " B";
		}
		if (lBytes < 1024 * 1024) {
			return String.format(Locale.US, "%.2f KB", lBytes / 1024f);
		}
		return String.format(Locale.US, "%.2f MB", lBytes / (1024f * 1024f));
	}

	Downloader getDownloader(String url) {
		for (Downloader downloader : alDownloads) {
			// An exact string match, so URLs differing only in case are separate downloads.
			if (downloader.getUrl().equals(url)) {
				return downloader;
			}
		}
		return null;
	}

	/**
	 * Starts waiting downloads while fewer than the maximum run. Over a mobile network they wait
	 * unless cellular downloads are allowed.
	 */
	synchronized void startQueuedDownloads() {
		// With no active network, isMobileNetwork is false, so downloads still start.
		if (!"true".equalsIgnoreCase(dbHelper.getDownloadCellularStatus()) && isMobileNetwork()) {
			return;
		}
		int iRunning = 0;
		for (Downloader downloader : alDownloads) {
			// A download asked to stop keeps DOWNLOADING until its thread finishes, so it still
			// holds a slot.
			if (downloader.status == Downloader.DownloadStatus.DOWNLOADING) {
				iRunning++;
			}
		}
		for (Downloader downloader : alDownloads) {
			if (iRunning >= iMaxNumDownload) {
				break;
			}
			// start is false for anything not waiting. The earliest added waiting downloads start
			// first.
			if (downloader.start()) {
				iRunning++;
			}
		}
	}

	boolean isMobileNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when nothing is connected.
		return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	void report(final Status status, final String url, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				DownloadActivity downloadActivity = activity;
				if (downloadActivity != null) {
					downloadActivity.onDownloadStatusChanged(status, url, msg);
					// The count is refreshed after every report, because lists change along with
					// them.
					downloadActivity.showDownloadCount();
				}
			}
		});
	}

	/**
	 * Hears one Downloader: progress comes without the Downloader, so each has its own listener.
	 */
	class DownloaderListener implements DownloadStatusListener {

		/**
		 * Set in addToDownloadList right after construction.
		 */
		Downloader downloader;

		@Override
		public void onDownloadingStarted(Downloader downloader) {
			// Reports through its own downloader, not the parameter.
			reportStatus(Downloader.DownloadStatus.DOWNLOADING);
		}

		@Override
		public void onDownloadingFileSizeChanged(Downloader downloader) {
			synchronized (DownloadManager.this) {
				// Sizes are stored once the server's answer is known.
				dbHelper.insertUpdateSongDownloadInfo(downloader.file.getName(), downloader.getUrl(),
						String.valueOf(downloader.lTotalSize), String.valueOf(downloader.lDownloadedSize),
						"0", "1", downloader.file.getAbsolutePath());
			}
		}

		@Override
		public void onDownloadProgressChanged(final int progress, String strDownloadTime) {
			// The URL is read on the download thread before posting.
			final String url = downloader.getUrl();
			handler.post(new Runnable() {
				@Override
				public void run() {
					DownloadActivity downloadActivity = activity;
					if (downloadActivity != null) {
						downloadActivity.onItemDownloadProgressChanged(url, progress);
						downloadActivity.showDownloadProgress(progress);
					}
				}
			});
		}

		@Override
		public void onDownloadSpeedChanged() {
		}

		@Override
		public void onDownloadingStatusChanged(Downloader.DownloadStatus state, Downloader downloader) {
			synchronized (DownloadManager.this) {
				String url = downloader.getUrl();
				if (state == Downloader.DownloadStatus.COMPLETE) {
					// On completion, the total is written as the bytes actually received.
					dbHelper.insertUpdateSongDownloadInfo(downloader.file.getName(), url,
							String.valueOf(downloader.lDownloadedSize), String.valueOf(downloader.lDownloadedSize),
							"1", "1", downloader.file.getAbsolutePath());
					// Locale.US keeps English month names. The time uses a 12-hour clock with an
					// AM/PM marker.
					dbHelper.updateDownloadingStatus("DateTime",
							new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(new Date()),
							url.replaceAll("'", "%27"));
				} else if (state == Downloader.DownloadStatus.CANCELLED || state == Downloader.DownloadStatus.ERROR) {
					// Deleting the row makes getStatus give INCOMPLETE and getFilePath give null
					// afterwards.
					dbHelper.DeleteDownloadEntry(url);
				}
				// Paused downloads stay listed so resume can find them. Every other end removes
				// them.
				if (state != Downloader.DownloadStatus.PAUSED) {
					alDownloads.remove(downloader);
				}
				reportStatus(state);
				if (state == Downloader.DownloadStatus.ERROR) {
					// An error therefore gives two reports: DownloadStatus ERROR, then Status
					// INCOMPLETE with the message.
					report(Status.INCOMPLETE, url, downloader.strError);
				}
				// A finished download frees a slot for the next waiting one.
				startQueuedDownloads();
			}
		}

		void reportStatus(final Downloader.DownloadStatus state) {
			final String url = downloader.getUrl();
			final String strFilePath = downloader.file.getAbsolutePath();
			handler.post(new Runnable() {
				@Override
				public void run() {
					DownloadActivity downloadActivity = activity;
					if (downloadActivity != null) {
						downloadActivity.onDownloadStatusChanged(state, url, strFilePath);
						downloadActivity.showDownloadCount();
					}
				}
			});
		}
	}
}
