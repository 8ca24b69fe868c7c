/*
 * A plain holder of public fields with no behaviour: ints default to 0, flags to false, and
 * typeface to null until the caller assigns them. Unlike SongListEnt, it can carry a Typeface
 * object itself rather than only a flag.
 */
package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

/**
 * Layouts, view ids, colours, icons and flags of the expandable song list.
 */
public class SongExpListEnt {
	public int res_layout_exp_song_screen;
	public int res_layout_exp_song_list_item;
	public int res_id_rclvwSongs;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_txtvwPosThisWeek;
	public int res_id_txtvwPosLastWeek;
	public int res_id_progBarDownload;
	public int res_id_imgvwSelector;

	public int res_id_txtvwSongPlay;
	public int res_id_txtvwSongDownload;
	public int res_id_txtvwSongCancel;
	public int res_id_txtvwSongRingtone;
	public int res_id_txtvwSongFavourite;
	public int res_id_txtvwSongCallertune;
	public int res_id_linlayChildView;
	public int res_id_imgvwSongShare;

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_color_favourite_normal;
	public int res_color_favourite_selected;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_drawable_selector_normal;
	public int res_drawable_selector_selected;

	public boolean Item_Share_Required;
	public boolean PositionThisWeek_Required;
	public boolean Selector_Required;
	public boolean Typeface_Required;
	public boolean bShowAlbumName;
	public boolean setAllCaps;

	/**
	 * Held as the object itself, so the caller must create and assign it before a screen reads it;
	 * it stays null otherwise.
	 */
	public Typeface typeface;
}
