package com.brabelor.musiclib.v2.listener;

import com.brabelor.dm.Downloader;

/**
 * Download events that the home screen hands to the fragment on screen.
 */
public interface DownloadListener {

	/**
	 * Called on each change of status of the download of url.
	 */
	void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath);

	void onItemDownloadProgressChanged(String url, int progress);
}
