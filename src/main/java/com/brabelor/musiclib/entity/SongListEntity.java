/*
 * Groups the settings of the v1 song list in public fields with no logic: ids of the list, banner
 * and row views with their download progress and cancel controls, row colours and drawables, flags
 * for row controls, typeface, album-or-artist text, ad networks and ad moments, and a header text.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

/**
 * Layouts, view ids, colours, icons and flags of the v1 song list.
 */
public class SongListEntity {
	public int res_layout_song_screen;
	public int res_id_lstvwSongs;
	public int res_id_admob_banner;
	public int res_layout_song_list_item;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_progBarDownload;
	public int res_id_imgvwListPlayPauseID;
	public int res_id_imgvwRingtone;
	public int res_id_favourite_icon;
	public int res_id_imgvwItemDownloadID;
	public int res_id_imgvwDownloadCancel;

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_drawable_list_play;

	public boolean Exit_From_Here;
	public boolean Favourite_Required;
	public boolean Item_Download_Required;
	public boolean Item_Play_Pause_Required;
	public boolean Item_Ringtone_Required;
	public boolean Typeface_Required;
	public boolean adMobAdRequired;
	public boolean bShowAlbumName;
	public boolean inMobiAdRequired;
	public boolean showAdOnActivityLaunch;
	public boolean showAdOnSongListItemClicked;

	public String headerText;

	/**
	 * Null until set, whatever Typeface_Required holds.
	 */
	public Typeface typeface;
}
