/*
 * A plain container of public fields: three layouts (screen, page and row), their view ids,
 * colours, icons, flags, the header text and a Typeface. Nothing here is computed; unset ints read
 * 0, flags false, and headerText and typeface null.
 */
package com.brabelor.musiclib.v2.entity;

import android.graphics.Typeface;

/**
 * Layouts, view ids, colours, icons and flags of the paged song list.
 */
public class SongListPagerEnt {
	public int res_layout_songs_list_pager_screen;
	public int res_id_vwpgrSongs;
	public int res_id_txtvwPageIndicator;
	public int res_id_imgvwLeftArrow;
	public int res_id_imgvwRightArrow;
	public int res_id_imgvwSearchIcon;
	public int res_layout_songs_pager_item;
	public int res_id_rclvwSongs;
	public int res_layout_songs_pager_list_item;

	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_progBarDownload;
	public int res_id_imgvwSongPlayPause;
	public int res_id_imgvwSongDownload;
	public int res_id_imgvwDownloadCancel;
	public int res_id_imgvwSongRingtone;
	public int res_id_imgvwSongFavourite;
	public int res_id_imgvwSongShare;

	public int res_color_item_normal;
	public int res_color_item_highlight;
	public int res_drawable_list_play;
	public int res_drawable_favourite_selected;
	public int res_drawable_favourite_normal;
	/**
	 * A plain size rather than a resource id like its neighbours; it reads 0 if the caller never
	 * sets it.
	 */
	public int single_list_size;

	public boolean Item_Ringtone_Required;
	public boolean bShowAlbumName;
	public boolean Favourite_Required;
	public boolean Item_Share_Required;
	public boolean Search_Required;
	public boolean Typeface_Required;
	public boolean Item_Play_Pause_Required;
	public boolean setAllCaps;
	public boolean Exit_From_Here;
	public boolean showAdOnSongListItemClicked;

	public String headerText;

	/**
	 * Null until assigned; setting Typeface_Required does not create it.
	 */
	public Typeface typeface;
}
