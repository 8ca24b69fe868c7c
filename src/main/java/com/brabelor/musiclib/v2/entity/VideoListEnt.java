/*
 * A holder of public fields with no logic: the screen and row layouts, the row's view ids and a
 * single flag, which stays false unless set.
 */
package com.brabelor.musiclib.v2.entity;

/**
 * Layouts, view ids and flags of the video list.
 */
public class VideoListEnt {
	public int res_layout_video_screen;
	public int res_id_rclvwVideos;
	public int res_layout_video_list_item;
	public int res_id_imgvwVideoThumb;
	public int res_id_txtvwVideoTitle;
	public int res_id_txtvwVideoArtist;
	public int res_id_txtvwDownloadPercent;
	public int res_id_imgvwVideoDownload;
	public int res_id_imgvwDownloadCancel;
	public int res_id_frmlayVideoItem;
	public int res_id_imgvwVideoPlay;
	public int res_id_imgvwVideoShare;
	public int res_id_progBarDownload;

	public boolean bShowAlbumName;
}
