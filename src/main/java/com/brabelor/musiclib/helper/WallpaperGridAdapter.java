/*
 * Fills a grid with wallpaper thumbnails, each cell carrying a download button and a progress
 * wheel that are found by the ids in a WallpaperEntity. getView builds a new cell on every call,
 * loads the thumbnail through ImageLoader_new and records the cell's button and wheel at its
 * position. It shows the button unless the DownloadManager reports the wallpaper's link as
 * COMPLETE. Taps go to the ItemControlListener, which must be set before any tap.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

/**
 * Grid adapter for wallpapers; it keeps the download button and progress wheel of each position's
 * newest cell so outside code can update them.
 */
public class WallpaperGridAdapter extends BaseAdapter {
	
	 
	Activity actWallpaper;
	ArrayList<WallpapersCls> alWallpaper;
	private static LayoutInflater inflater = null;
	public ImageLoader_new imageLoader;
	/**
	 * Overwritten by every getView, so it refers to the wheel of whichever cell was built last,
	 * not of any given position.
	 */
	public ProgressWheel progBarWallpaperDownload;
	public ArrayList<ProgressWheel> alProgressWheels;
	public ArrayList<ImageView> alDownloadButtons;
	WallpaperEntity wallpaperEntity; 
	DownloadManager downloadManager;
	ItemControlListener controlListener; 
	Utilities mUtilities;

	public WallpaperGridAdapter(Activity actWallpaper,
			ArrayList<WallpapersCls> alWallpaper, WallpaperEntity wallpaperEntity,DownloadManager downloadManager) {
		this.actWallpaper = actWallpaper;
		this.alWallpaper = alWallpaper;
		this.wallpaperEntity = wallpaperEntity; 
		mUtilities = new Utilities(actWallpaper);
		inflater = (LayoutInflater) actWallpaper
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader_new(this.actWallpaper.getApplicationContext());
		alProgressWheels = new ArrayList<ProgressWheel>();
		alDownloadButtons = new ArrayList<ImageView>();
		this.downloadManager = downloadManager;
	}

	@Override
	public int getCount() {
		return alWallpaper != null ? alWallpaper.size() : 0;
	}

	@Override
	public WallpapersCls getItem(int position) {
		return alWallpaper.get(position);
	}

	@Override
	public long getItemId(int position) { 
		return alWallpaper.get(position).getiId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		// convertView is ignored and a fresh cell is inflated on every call; it replaces the
		// position's entry in both tracking lists.
		inflater = (LayoutInflater) actWallpaper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, so layout parameters declared on the item layout's root
		// element are not applied by the inflater.
		View vi = inflater.inflate(wallpaperEntity.wallpaperItemLayoutID, null);
		final ImageView imgvwDownload = (ImageView) vi.findViewById(wallpaperEntity.imgvwDwnlditemId);
		ImageView imgvwItem = (ImageView) vi.findViewById(wallpaperEntity.imgvwitemID);
		progBarWallpaperDownload = (ProgressWheel) vi.findViewById(wallpaperEntity.progBarWallpaperDownloadID);
		imageLoader.DisplayImage(alWallpaper.get(position).getStrWLink(), imgvwItem);
		// These lists are indexed by position and hold the newest cell of each; they grow only
		// to reach a position not built before.
		while (alDownloadButtons.size() <= position) {
			alProgressWheels.add(null);
			alDownloadButtons.add(null);
		}
		alProgressWheels.set(position, progBarWallpaperDownload);
		alDownloadButtons.set(position, imgvwDownload);
		imgvwDownload.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				// check internet connectivity
				if(mUtilities.isOnline(actWallpaper)){
				// Hidden so the cell cannot be tapped again; when offline the button stays visible
				// and every tap shows a new dialog without dismissing an earlier one.
				imgvwDownload.setVisibility(View.INVISIBLE);
				controlListener.onItemDownloadClicked(position,alWallpaper.get(position).getStrWLink());
				}
				else{
					imgvwDownload.setVisibility(View.VISIBLE);
					mUtilities.showDialog(AppConstants.NetworkNotAvailable, actWallpaper);
				}
				
			}
		});
		// Only COMPLETE hides the button; every other status, including a download still running,
		// leaves it visible.
		if(downloadManager.getStatus(alWallpaper.get(position).getStrWLink()) == Status.COMPLETE){
			imgvwDownload.setVisibility(View.INVISIBLE);
		}
		else{
			imgvwDownload.setVisibility(View.VISIBLE);
		}

		return vi;
	}
	
	private int getCircleProgress(int percentprogress){
		// Converts a percentage into degrees of a full circle with integer arithmetic: 50 gives
		// 180, 100 gives 360, and 33 gives 1188 / 10 = 118 with the remainder dropped.
		return (percentprogress * 36) / 10;
	}
	
	public void setItemControlListener(ItemControlListener controlListener) {
		this.controlListener = controlListener;
	}

	public ArrayList<ProgressWheel> getAlProgressWheels() {
		return alProgressWheels;
	}

	/**
	 * Replaces the list that getView writes wheels into; a shorter list is padded again up to the
	 * position being built, and null makes the next getView throw.
	 */
	public void setAlProgressWheels(ArrayList<ProgressWheel> alProgressWheels) {
		this.alProgressWheels = alProgressWheels;
	}

	public ArrayList<ImageView> getAlDownloadButtons() {
		return alDownloadButtons;
	}

	/**
	 * Replaces the list whose size drives the padding loop in getView, so null here makes the next
	 * getView throw at that size check.
	 */
	public void setAlDownloadButtons(ArrayList<ImageView> alDownloadButtons) {
		this.alDownloadButtons = alDownloadButtons;
	}
	
}
