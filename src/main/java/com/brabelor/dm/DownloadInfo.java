/*
 * Carries one download's details as strings, readable and writable both through public fields and
 * through getters and setters. It can also check whether the saved file is still on disk.
 */
package com.brabelor.dm;

import java.io.File;

public class DownloadInfo {

	public String FileName;
	public String Url;
	public String SDcardPath;
	/**
	 * Sizes are kept as text; the completed-list adapter parses DownloadedSize with
	 * Long.parseLong, so it must hold digits only.
	 */
	public String DownloadedSize;
	public String TotalSize;
	public String Status;
	public String DownloadDateTime;
	public String ShowInDownloadedList;
	
	public String getDownloadDateTime() {
		return DownloadDateTime;
	}
	public String getShowInDownloadedList() {
		return ShowInDownloadedList;
	}
	public String getDownloadedSize() {
		return DownloadedSize;
	}
	public String getFileName() {
		return FileName;
	}
	public String getSDcardPath() {
		return SDcardPath;
	}
	public String getStatus() {
		return Status;
	}
	public String getTotalSize() {
		return TotalSize;
	}
	public String getUrl() {
		return Url;
	}
	public void setDownloadDateTime(String downloadDateTime) {
		DownloadDateTime = downloadDateTime;
	}
	public void setShowInDownloadedList(String showInDownloadedList) {
		ShowInDownloadedList = showInDownloadedList;
	}
	public void setDownloadedSize(String downloadedSize) {
		DownloadedSize = downloadedSize;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public void setSDcardPath(String sDcardPath) {
		SDcardPath = sDcardPath;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public void setTotalSize(String totalSize) {
		TotalSize = totalSize;
	}
	public void setUrl(String url) {
		Url = url;
	}
	
	/**
	 * True when a file or directory exists at SDcardPath; a null SDcardPath makes the File
	 * constructor throw NullPointerException.
	 */
	public boolean isFileExist(){
		File temp = new File(SDcardPath);
		return temp.exists() ? true : false;
	}
	
}
