package com.brabelor.musiclib.v2.entity;

/**
 * Layouts and view ids of the wallpaper grid.
 */
public class WallpaperGridEnt {
	/**
	 * Holds ids only; the grid has no flags, colours or texts.
	 */
	public int res_layout_wallpaper_screen;
	public int res_id_rclvwWallpapers;
	public int res_layout_wallpaper_grid_item;
	public int res_id_imgvwWallpaperThumb;
	public int res_id_imgvwWallpaperDownload;
	public int res_id_progBarDownload;
}
