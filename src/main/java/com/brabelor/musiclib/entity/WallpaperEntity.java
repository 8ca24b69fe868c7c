package com.brabelor.musiclib.entity;

/**
 * Layouts, view ids and flags of the v1 wallpaper grid.
 */
public class WallpaperEntity {
	/**
	 * These ints stay 0, and the flag false, until the caller assigns them.
	 */
	public int wallpaperLayoutid;
	public int gridvwId;
	public int wallpaperItemLayoutID;
	public int imgvwitemID;
	public int imgvwDwnlditemId;
	public int progBarWallpaperDownloadID;

	public boolean showAdOnActivityLaunch;

	public String headerText;
}
