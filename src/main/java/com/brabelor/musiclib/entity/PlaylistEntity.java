package com.brabelor.musiclib.entity;

/**
 * Layouts and view ids of the v1 playlists screen.
 */
public class PlaylistEntity {
	/**
	 * All fields are public. They stay 0 or null until the caller assigns them.
	 */
	public int res_layout_playlist_screen;
	public int res_id_lstvwPlaylist;
	public int res_layout_playlist_list_item;
	public int res_id_txtvwPlaylistName;
	public int res_id_txtvwNumOfSongs;

	public String headerText;
}
