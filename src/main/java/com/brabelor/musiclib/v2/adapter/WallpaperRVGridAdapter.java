/*
 * Shows wallpaper items from alWallpaper in a grid, taking the cell layout and view ids from a
 * WallpaperGridEnt. Each item's wallpaper link does several jobs: it is the thumbnail image URL,
 * the key for DownloadManager status, the download callback argument and the key into
 * BaseAct.progressMapBase. On bind, the status sets the download button and the DonutProgress
 * ring. While downloading, the ring's value comes from the shared progress map. Cell and download
 * clicks go to the two listener interfaces.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class WallpaperRVGridAdapter extends RecyclerView.Adapter<WallpaperRVGridAdapter.ViewHolder>
{
	DownloadManager downloadManager;
	ArrayList<WallpapersCls> alWallpaper;
	Context context;
	ItemControlListener itemControlListener;

	ImageLoader_new imageLoader;
	Utilities mUtilities;
	OnRVItemClickListener itemClickListener;
	/**
	 * Holds the layout and view ids, and must be set before onCreateViewHolder runs because the
	 * ViewHolder constructor reads it.
	 */
	WallpaperGridEnt wallpaperGridEnt;

	public WallpaperRVGridAdapter(Context context, ArrayList<WallpapersCls> alWallpaper, WallpaperGridEnt wallpaperGridEnt, DownloadManager downloadManager,
					 ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener)
	{
		this.context = context;


		this.alWallpaper = alWallpaper;
		this.downloadManager = downloadManager;
		this.wallpaperGridEnt = wallpaperGridEnt;
		this.itemControlListener = itemControlListener;
		this.itemClickListener = itemClickListener;

		mUtilities = new Utilities(context);

		imageLoader = new ImageLoader_new(context);

	}

	/**
	 * Inner class so it can read wallpaperGridEnt; each cell looks up its three views once.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		ImageView imgvwWallpaperThumb;
		ImageView imgvwWallpaperDownload;
		DonutProgress progBarDownload;

		public ViewHolder(View itemView)
		{
			super(itemView);
			imgvwWallpaperThumb = (ImageView) itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperThumb);
			imgvwWallpaperDownload = (ImageView) itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperDownload);
			progBarDownload = (DonutProgress) itemView.findViewById(wallpaperGridEnt.res_id_progBarDownload);

		}
	}

	@Override
	public int getItemCount()
	{
		// A null list is treated as empty.
		return (null != alWallpaper ? alWallpaper.size() : 0);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		// Re-set on every bind with the position captured at that bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				itemClickListener.onItemClick(view, position);
			}
		});

		// The wallpaper link itself serves as the thumbnail URL; with a null or empty link no
		// image is requested and a recycled cell keeps its old picture.
		String strTlink = alWallpaper.get(position).getStrWLink();

		if((strTlink != null) && !strTlink.equals(""))
		{
			imageLoader.DisplayImage(strTlink, holder.imgvwWallpaperThumb);
		}

		holder.imgvwWallpaperDownload.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Only connectivity is checked before the click is forwarded; the button is hidden
				// at once and status is refreshed on the next bind.
				if(mUtilities.isOnline())
				{
					holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
					itemControlListener.onItemDownloadClicked(position, alWallpaper.get(position).getStrWLink());
				}
				else
				{
					holder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
					mUtilities.showToast(AppConstants.NetworkNotAvailable);
				}
			}
		});

		String strWLink = alWallpaper.get(position).getStrWLink();
		// With no status branch matching, both views keep the visibility from an earlier bind.
		Status status = downloadManager.getStatus(strWLink);

		// COMPLETE and IN_QUEUE hide both the button and the progress view. INCOMPLETE shows only
		// the button, and IN_PROGRESS hides it.
		if(status== Status.COMPLETE)
		{
			holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}

		if(status == Status.INCOMPLETE)
		{
			holder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}

		if(status == Status.IN_QUEUE)
		{
			holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}

		if(status == Status.IN_PROGRESS)
		{
			holder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
			if(BaseAct.progressMapBase.containsKey(strWLink))
			{
				int iProgress = BaseAct.progressMapBase.get(strWLink);
				// For example, 75 shows the ring at 75, while 100 or a negative value hides it;
				// the download button stays hidden in both cases.
				if((iProgress >= 0) && (iProgress < 100))
				{
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iProgress);
				}
				else
				{
					holder.progBarDownload.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Converts a percent to degrees by multiplying before dividing to keep integer precision, for
	 * example 25 gives 25*36/10 = 90 and 100 gives 360.
	 */
	public int getCircleProgress(int iProgress)
	{
		return iProgress * 36 / 10;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		// Inflated without attaching, since RecyclerView adds the cell itself.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(wallpaperGridEnt.res_layout_wallpaper_grid_item, parent, false);

		return new ViewHolder(view);
	}

}
