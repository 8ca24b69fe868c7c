/*
 * Groups the settings of the v1 playlist player screen in public fields with no logic: ids of the
 * song list, banner and row views including a drag handle, row colours and favourite drawables,
 * and flags for favourites, typeface, ads and drag-and-drop, plus a header text.
 */
package com.brabelor.musiclib.entity;

/**
 * Layouts, view ids, colours, icons and flags of the v1 playlist player screen.
 */
public class PlaylistPlayerEntity {
	public int res_layout_playlist_player_screen;
	public int res_id_lstvwSongs;
	public int res_id_admob_banner;
	public int res_layout_playlist_player_list_item;
	public int res_id_txtvwSongTitle;
	public int res_id_txtvwSongArtist;
	public int res_id_imgvwListPlayPause;
	public int res_id_favourite_icon;
	public int res_id_imgvwHandlerID;

	public int res_color_item_highlight;
	public int res_color_item_normal;
	public int res_drawable_favourite_normal;
	public int res_drawable_favourite_selected;

	public boolean Exit_From_Here;
	public boolean Favourite_Required;
	public boolean Typeface_Required;
	public boolean adMobAdRequired;
	public boolean inMobiAdRequired;
	public boolean listViewDragAndDropRequired;
	public boolean showAdOnActivityLaunch;

	public String headerText;
}
