/*
 * Declares callbacks for a download's start, its progress with a time string, and changes to its
 * file size, status and speed.
 */
package com.brabelor.dm;

public interface DownloadStatusListener {
	void onDownloadingStarted(Downloader downloader);
	void onDownloadProgressChanged(int progress,String strDownloadTime);
	void onDownloadingFileSizeChanged(Downloader downloader);
	void onDownloadingStatusChanged(Downloader.DownloadStatus state,Downloader downloader);
	void onDownloadSpeedChanged();

}
