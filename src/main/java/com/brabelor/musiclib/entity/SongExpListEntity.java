/*
 * Groups the settings of the v1 expandable song list in public fields with no logic: ids of the
 * list, its group and child layouts and their views, action text views for play, download, cancel,
 * ringtone, favourite and caller tune, colours and drawables for normal and selected states, flags
 * and a header text.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;

/**
 * Layouts, view ids, colours, icons and flags of the v1 expandable song list.
 */
public class SongExpListEntity {
	public int res_layout_exp_song_screen;
	public int res_id_explstvwSongs;
	public int res_layout_exp_list_group_item;
	public int res_layout_exp_list_child_item;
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

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_color_favourite_normal;
	public int res_color_favourite_selected;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_drawable_selector_normal;
	public int res_drawable_selector_selected;

	public boolean Exit_From_Here;
	public boolean PositionLastWeek_Required;
	public boolean PositionThisWeek_Required;
	public boolean Selector_Required;
	public boolean Typeface_Required;
	public boolean bShowAlbumName;
	public boolean setAllCaps;

	public String headerText;

	/**
	 * Null until set; nothing here ties it to Typeface_Required.
	 */
	public Typeface typeface;
}
