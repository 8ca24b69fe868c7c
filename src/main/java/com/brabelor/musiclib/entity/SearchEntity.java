package com.brabelor.musiclib.entity;

/**
 * Layouts, view ids and the highlight colour of the search screen.
 */
public class SearchEntity {
	public int res_layout_search_screen;
	public int res_id_edtxtvwSearchText;
	public int res_id_imgvwSearch;
	public int res_id_lstvwSongs;
	public int res_id_adViewBanner;
	public int res_layout_search_list_item;
	public int res_id_txtvwSongTitle;

	/**
	 * Unlike the int res_color fields of the other entities, this colour is held as a String.
	 */
	public String res_color_search_highlight;
}
