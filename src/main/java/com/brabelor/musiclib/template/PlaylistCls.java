package com.brabelor.musiclib.template;

/*
 * A MediaStore playlist: its id and name
 */
public class PlaylistCls {

	/**
	 * The id is a long, while VideoCls and WallpapersCls hold int ids.
	 */
	long iPlaylistID;
	String strPlaylistName;

	public void setiPlaylistID(long iPlaylistID) {
		this.iPlaylistID = iPlaylistID;
	}

	public void setStrPlaylistName(String strPlaylistName) {
		this.strPlaylistName = strPlaylistName;
	}
}
