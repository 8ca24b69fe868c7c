package com.brabelor.dm;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP download of a URL into a file, run on its own thread and reported to its
 * DownloadStatusListener. A paused download keeps its part of the file and asks the server for the
 * rest when it starts again; a cancelled or failed one deletes it.
 */
public class Downloader implements Runnable {

	public enum DownloadStatus {
		DOWNLOADING, COMPLETE, PAUSED, CANCELLED, ERROR
	}

	final String strUrl;
	final File file;
	final DownloadStatusListener listener;
	/**
	 * null while the download waits in the queue.
	 */
	volatile DownloadStatus status;
	/**
	 * The status that pause or cancel asked for, used when a running download ends.
	 */
	private DownloadStatus stopStatus;
	String strError;
	/**
	 * Stays -1 when the server sends no length.
	 */
	long lTotalSize = -1;
	long lDownloadedSize;
	/**
	 * Checked before every read, so a stop takes effect after the read in flight returns.
	 */
	private volatile boolean bStop;

	Downloader(String strUrl, String strDirPath, String strFileName, DownloadStatusListener listener) {
		this.strUrl = strUrl;
		this.file = new File(strDirPath, strFileName);
		this.listener = listener;
	}

	public String getUrl() {
		return strUrl;
	}

	/**
	 * Starts a waiting download; false when it no longer waits.
	 */
	synchronized boolean start() {
		// Only a waiting download starts. A paused one needs resume first.
		if (status != null) {
			return false;
		}
		// Clears a stop request left over from an earlier pause.
		bStop = false;
		status = DownloadStatus.DOWNLOADING;
		// Each start runs on a new thread. A resumed download asks for the rest through Range.
		new Thread(this, "Downloader " + strUrl).start();
		return true;
	}

	/**
	 * Lets a paused download wait in the queue again.
	 */
	synchronized void resume() {
		if (status == DownloadStatus.PAUSED) {
			status = null;
		}
	}

	public void pause() {
		stop(DownloadStatus.PAUSED);
	}

	public void cancel() {
		stop(DownloadStatus.CANCELLED);
	}

	/**
	 * A running download stops at its next read and reports there; one that is not running reports
	 * at once.
	 */
	private void stop(DownloadStatus newStatus) {
		synchronized (this) {
			// Ended downloads ignore stop. A paused one can still be cancelled, which deletes its
			// file.
			if (status == DownloadStatus.COMPLETE || status == DownloadStatus.CANCELLED
					|| status == DownloadStatus.ERROR) {
				return;
			}
			stopStatus = newStatus;
			bStop = true;
			// The running thread sees bStop and reports the end itself.
			if (status == DownloadStatus.DOWNLOADING) {
				return;
			}
		}
		// A waiting or paused download reports on the caller's thread.
		finish(newStatus);
	}

	private void finish(DownloadStatus newStatus) {
		if (newStatus == DownloadStatus.CANCELLED || newStatus == DownloadStatus.ERROR) {
			// The file is deleted before the status changes and before the listener hears of it.
			file.delete();
		}
		synchronized (this) {
			status = newStatus;
		}
		listener.onDownloadingStatusChanged(newStatus, this);
	}

	@Override
	public void run() {
		long lStartTime = System.currentTimeMillis();
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			listener.onDownloadingStarted(this);
			file.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(strUrl).openConnection();
			// Any file already at this path, even one from an earlier run, is resumed from its
			// length.
			if (file.length() > 0) {
				connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}
			int iResponseCode = connection.getResponseCode();
			if (iResponseCode != HttpURLConnection.HTTP_OK && iResponseCode != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("Server answered " + iResponseCode + " for " + strUrl);
			}
			// A server that sends the whole file again (200) overwrites the part already stored.
			boolean bAppend = iResponseCode == HttpURLConnection.HTTP_PARTIAL;
			lDownloadedSize = bAppend ? file.length() : 0;
			int iLength = connection.getContentLength();
			// 300000 bytes stored plus a content length of 700000 gives 1000000.
			lTotalSize = iLength < 0 ? -1 : lDownloadedSize + iLength;
			listener.onDownloadingFileSizeChanged(this);

			in = connection.getInputStream();
			out = new FileOutputStream(file, bAppend);
			byte[] buffer = new byte[8192];
			int iRead;
			int iLastProgress = -1;
			while (!bStop && (iRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, iRead);
				lDownloadedSize += iRead;
				if (lTotalSize > 0) {
					// Computed in long before the cast: 250000 of 1000000 gives 25. Reports go out
					// only when the percent changes.
					int iProgress = (int) (lDownloadedSize * 100 / lTotalSize);
					if (iProgress != iLastProgress) {
						iLastProgress = iProgress;
						// Time elapsed in this run, as minutes and seconds: 125 s gives "02:05".
						long lSeconds = (System.currentTimeMillis() - lStartTime) / 1000;
						listener.onDownloadProgressChanged(iProgress,
								String.format("%02d:%02d", lSeconds / 60, lSeconds % 60));
					}
				}
			}
			out.close();
			out = null;
			// A short body counts as an error only when the length is known. With an unknown
			// length, any end completes.
			if (!bStop && lTotalSize > 0 && lDownloadedSize != lTotalSize) {
				throw new IOException("Connection closed after " + lDownloadedSize + " of " + lTotalSize + " bytes");
			}
			// Decided under the lock, so a cancel that came in first is never turned into COMPLETE.
			DownloadStatus endStatus;
			synchronized (this) {
				endStatus = bStop ? stopStatus : DownloadStatus.COMPLETE;
				status = endStatus;
			}
			finish(endStatus);
		} catch (IOException e) {
			strError = e.getMessage();
			// Closed before finish deletes the file.
			closeQuietly(out);
			out = null;
			finish(DownloadStatus.ERROR);
		} finally {
			// out was set to null once closed, so it is never closed twice.
			closeQuietly(out);
			closeQuietly(in);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
