/*
 * Shows a list of video items from alVideo, one row each, taking the row layout and view ids from
 * a VideoListEnt. Each bind reads the item's download status from DownloadManager by its video
 * link. That status decides which of the progress bar, percent text, cancel, download and play
 * views are visible. While a download runs, the percent comes from the static
 * BaseAct.progressMapBase, keyed by the same link. Row, download, cancel, play and share clicks go
 * out to OnRVItemClickListener and ItemControlListener, so the caller does the real work.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class VideoRVListAdapter extends RecyclerView.Adapter<VideoRVListAdapter.ViewHolder>
{
	/**
	 * Read for each row's status by link, and its download list size caps new downloads on click.
	 */
	DownloadManager downloadManager;
	/**
	 * The adapter keeps the caller's list reference, so row count and item data follow whatever
	 * that list holds at bind time.
	 */
	ArrayList<VideoCls> alVideo;
	Context context;
	ItemControlListener itemControlListener;

	ImageLoader_new imageLoader;
	Utilities mUtilities;
	OnRVItemClickListener itemClickListener;
	/**
	 * Supplies the layout id, every view id and the album-or-artist flag, and is read in both
	 * onCreateViewHolder and the ViewHolder constructor, so it must be non-null before the first
	 * row is created.
	 */
	VideoListEnt videoListEnt;
	
	public VideoRVListAdapter(Context context, VideoListEnt videoListEnt,  ArrayList<VideoCls> alVideo, DownloadManager downloadManager,
					 ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener)
	{
		this.context = context;
		this.videoListEnt = videoListEnt;

		this.alVideo = alVideo;
		this.downloadManager = downloadManager;
		this.itemControlListener = itemControlListener;
		this.itemClickListener = itemClickListener;

		// Created once and shared by all rows, for the online check and toasts.
		mUtilities = new Utilities(context);

		imageLoader = new ImageLoader_new(context);
	}

	/**
	 * Inner class so it can read the enclosing adapter's videoListEnt; the view lookups run once
	 * per inflated row, not per bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		ImageView imgvwVideoThumb;
		TextView txtvwVideoTitle;
		TextView txtvwVideoArtist;
		TextView txtvwDownloadPercent;
		ImageView imgvwVideoDownload;
		ImageView imgvwDownloadCancel;
		FrameLayout frmlayVideoItem;
		ImageView imgvwVideoPlay;
		ImageView imgvwVideoShare;
		ProgressBar progBarDownload;

		public ViewHolder(View itemView)
		{
			super(itemView);
			imgvwVideoThumb = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoThumb);
			txtvwVideoTitle = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwVideoTitle);
			txtvwVideoArtist = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwVideoArtist);
			txtvwDownloadPercent = (TextView) itemView.findViewById(videoListEnt.res_id_txtvwDownloadPercent);
			imgvwVideoDownload = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoDownload);
			imgvwDownloadCancel = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwDownloadCancel);
			frmlayVideoItem = (FrameLayout) itemView.findViewById(videoListEnt.res_id_frmlayVideoItem);
			imgvwVideoPlay = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoPlay);
			imgvwVideoShare = (ImageView) itemView.findViewById(videoListEnt.res_id_imgvwVideoShare);
			progBarDownload = (ProgressBar) itemView.findViewById(videoListEnt.res_id_progBarDownload);
		}
	}

	@Override
	public int getItemCount()
	{
		// A null list gives zero rows instead of throwing.
		return (null != alVideo ? alVideo.size() : 0);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		// Set again on every bind; the listener captures the position passed to this bind.
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view)
			{
				itemClickListener.onItemClick(view, position);
			}
		});
		updateVideoControls(holder, position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
		// Passing false leaves attaching the row to RecyclerView itself.
		View view = LayoutInflater.from(parent.getContext())
				.inflate(videoListEnt.res_layout_video_list_item, parent, false);

		return new ViewHolder(view);
	}

	private void updateVideoControls(final ViewHolder holder, final int position)
	{
		// The video link is the key for the status lookup, the progress map and the play callback.
		final String strVLink = alVideo.get(position).getStrVLink();

		Status status = downloadManager.getStatus(strVLink);

		holder.txtvwVideoTitle.setText(alVideo.get(position).getStrTitle());

		// For example, with bShowAlbumName true an item's album, not its artist, fills the second
		// text line.
		if(videoListEnt.bShowAlbumName)
			holder.txtvwVideoArtist.setText(alVideo.get(position).getStrAlbum());
		else
			holder.txtvwVideoArtist.setText(alVideo.get(position).getStrArtist());

		// Cleared on every bind so a recycled row does not keep an earlier item's percent.
		holder.txtvwDownloadPercent.setText("");

		String strTlink = alVideo.get(position).getStrTlink();

		// Without a non-empty link no image is requested, and the recycled ImageView keeps its
		// current content.
		if((strTlink != null) && !strTlink.equals(""))
		{
			imageLoader.DisplayImage(strTlink, holder.imgvwVideoThumb);
		}
		// getHeight is 0 until the frame has been laid out, so on a row's first bind this sets a
		// minimum of 0.
		holder.progBarDownload.setMinimumHeight(holder.frmlayVideoItem.getHeight());

		// The four status checks are separate ifs; if the status matches none of them, every
		// control keeps the visibility an earlier bind gave it.
		if(status== Status.COMPLETE)
		{
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.VISIBLE);
		}

		if(status == Status.INCOMPLETE)
		{
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			holder.imgvwVideoDownload.setVisibility(View.VISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
		}

		if(status == Status.IN_QUEUE)
		{
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
		}

		// Download and play are hidden while the download runs. Progress is read from the map
		// shared through BaseAct. If the link has no entry, all progress views and cancel stay
		// hidden.
		if(status == Status.IN_PROGRESS)
		{
			holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
			holder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
			if(BaseAct.progressMapBase.containsKey(strVLink))
			{
				int iProgress = BaseAct.progressMapBase.get(strVLink);
				// For example, 42 shows the bar at 42 and the text "42%"; 100 or a negative value
				// hides both but keeps cancel visible.
				if((iProgress >= 0) && (iProgress < 100))
				{
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iProgress);
					holder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
					holder.txtvwDownloadPercent.setText(iProgress + "%");
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}

		holder.imgvwVideoDownload.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The queue size is checked before connectivity, so a full list shows the limit
				// toast even when offline.
				if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS)
				{
					if (mUtilities.isOnline())
					{
						// The button is hidden at once; the views only reflect the new status on
						// the next bind of this row.
						holder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
						itemControlListener.onItemDownloadClicked(
								position,
								alVideo.get(position).getStrVLink());
					} else
					{
						holder.imgvwVideoDownload.setVisibility(View.VISIBLE);
						mUtilities.showToast(AppConstants.NetworkNotAvailable);
					}
				}
				else
				{
					// Centered long toast naming the MAX_DOWNLOADS limit; the button stays visible
					// so the user can retry.
					Toast toast = Toast.makeText(context,"We can not add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					holder.imgvwVideoDownload.setVisibility(View.VISIBLE);
				}
			}
		});

		holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Hidden before the listener runs so a second tap cannot fire while the row waits
				// for a rebind.
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);

				itemControlListener.onItemCancelClicked(position,alVideo.get(position).getStrVLink());
			}
		});

		holder.imgvwVideoPlay.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Uses the link captured at bind time, while the download, cancel and share
				// handlers read alVideo again at click time.
				itemControlListener.onItemPlayPauseClicked(position,strVLink);
			}
		});

		holder.imgvwVideoShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Share passes the item's title, not its link.
				itemControlListener.onItemShareClicked(position,alVideo.get(position).getStrTitle());
			}
		});
	}
}
