/*
 * Groups the settings of the v1 paged song list in public fields with no logic: ids of the view
 * pager, its page indicator, arrows and search icon, the layout of each page and of its rows, row
 * control ids, colours and drawables, a list size, flags and a header text.
 */
package com.brabelor.musiclib.entity;

/**
 * Layouts, view ids, colours, icons and flags of the v1 paged song list.
 */
public class SongListPagerEntity {
	public int res_layout_songs_list_pager;
	public int res_id_vwpgrSongs;
	public int res_id_txtvwPageIndicator;
	public int res_id_imgvwLeftArrow;
	public int res_id_imgvwRightArrow;
	public int res_id_imgvwSearchIcon;
	public int res_layout_songs_pager_item;
	public int res_id_lstvwSongs;
	public int res_layout_songs_pager_list_item;

	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_progBarDownload;
	public int res_id_imgvwSongPlay;
	public int res_id_imgvwSongRingtone;
	public int res_id_imgvwSongFavourite;
	public int res_id_imgvwSongDownload;
	public int res_id_imgvwSongCancel;

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;
	public int res_drawable_list_play;
	public int res_drawable_searchIcon;
	/**
	 * A plain int with no range or check here; it stays 0 until assigned.
	 */
	public int single_list_size;

	public boolean Favourite_Required;
	public boolean Item_Play_Pause_Required;
	public boolean Item_Ringtone_Required;
	public boolean Search_Required;
	public boolean bShowAlbumName;
	public boolean showAdOnSongListItemClicked;

	public String headerText;
}
