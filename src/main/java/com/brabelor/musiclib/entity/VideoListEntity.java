/*
 * Public fields with no logic for the v1 video list: list and row layouts, ids of the row's text,
 * thumbnail, download and play views, three flags and a header.
 */
package com.brabelor.musiclib.entity;

/**
 * Layouts, view ids and flags of the v1 video list.
 */
public class VideoListEntity {
	public int videolistLayoutid;
	public int lstvwVideoid;
	public int videoItemLayoutid;
	public int txtvwTitleid;
	public int txtvwArtistid;
	public int txtvwDownloadPercentID;
	public int res_id_imgvwItemDownload;
	public int res_id_imgvwDownloadCancel;
	public int imgvwThumbid;
	public int framelayParentid;
	public int progBarVideoDownloadID;
	public int res_id_list_play;

	public boolean Exit_From_Here;
	public boolean bShowAlbumName;
	public boolean showAdOnActivityLaunch;

	public String headerText;
}
