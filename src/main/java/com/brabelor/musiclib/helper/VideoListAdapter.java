/*
 * Binds a list of video entries to list rows whose layout and view ids all come from a
 * VideoListEntity, so the same adapter serves any row layout that supplies those ids. getView
 * inflates or recycles a row, caches its child views in a ViewHolder tag, and
 * SetControlsAsPerSongStatus fills the row from the entry and from the DownloadManager status of
 * the entry's video link. The progress shown in a row is read from VideoListAct.progressMapBase,
 * keyed by that same link, so new numbers appear only when the row is bound again. Download and
 * cancel taps go to the ItemControlListener, which must be set with setItemControlListener before
 * any tap.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.VideoListAct;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<VideoCls> cVideoDatas;
	/**
	 * Static, so every adapter instance shares one inflater, and each constructor call replaces it
	 * with one from its own activity.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader_new imageLoader;
	/**
	 * Holds only the holder of the row most recently bound by getView; the binding code works from
	 * the holder passed to it, not from this field.
	 */
	ViewHolder viewHolder;
	VideoListEntity videoListEntity;
	DownloadManager downloadManager;
	ItemControlListener controlListener;
	private String[] data;
	Utilities mUtilities;
	/**
	 * The network dialog this adapter last showed, shared by all rows and kept so a later tap can
	 * dismiss it before showing another.
	 */
	AlertDialog alertDialog;

	public VideoListAdapter(Activity activity,
			ArrayList<VideoCls> cVideoDatas,
			VideoListEntity videoListEntity, DownloadManager downloadManager) {
		this.activity = activity;
		this.cVideoDatas = cVideoDatas;
		this.videoListEntity = videoListEntity;
		mUtilities=new Utilities(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader_new(this.activity.getApplicationContext());
		this.downloadManager = downloadManager;
	}

	@Override
	public int getCount() {
		return cVideoDatas != null ? cVideoDatas.size() : 0;
	}

	@Override
	public VideoCls getItem(int position) {
		return cVideoDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return cVideoDatas.get(position).getiId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to recycle; its child views are looked up once
		// by the ids in videoListEntity and stored as the row's tag, so a recycled row reuses them
		// without another lookup.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(videoListEntity.videoItemLayoutid,
					parent, false);
			viewHolder.txtvwTitle = (TextView) convertView
					.findViewById(videoListEntity.txtvwTitleid);
			viewHolder.txtvwArtist = (TextView) convertView
					.findViewById(videoListEntity.txtvwArtistid);
			viewHolder.txtvwDownloadPercent = (TextView) convertView
					.findViewById(videoListEntity.txtvwDownloadPercentID);
			viewHolder.imgvwItemDownload = (ImageView) convertView
					.findViewById(videoListEntity.res_id_imgvwItemDownload);
			viewHolder.imgvwDownloadCancel = (ImageView) convertView
					.findViewById(videoListEntity.res_id_imgvwDownloadCancel);
			viewHolder.imgvwThumb = (ImageView) convertView
					.findViewById(videoListEntity.imgvwThumbid);
			viewHolder.frmlayParent = (FrameLayout) convertView
					.findViewById(videoListEntity.framelayParentid);
			viewHolder.progBarVideoDownload = (ProgressBar) convertView
					.findViewById(videoListEntity.progBarVideoDownloadID);
			viewHolder.listPlayImageView = (ImageView) convertView
					.findViewById(videoListEntity.res_id_list_play);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed, so the row is still returned,
		// possibly still showing the entry it was last bound to.
		try {
			SetControlsAsPerSongStatus(viewHolder, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		TextView txtvwTitle, txtvwArtist, txtvwDownloadPercent;
		ImageView imgvwItemDownload, imgvwDownloadCancel, imgvwThumb;
		ProgressBar progBarVideoDownload;
		FrameLayout frmlayParent;
		ImageView listPlayImageView;
	}

	public void setItemControlListener(ItemControlListener controlListener) {
		this.controlListener = controlListener;
	}

	private void SetControlsAsPerSongStatus(final ViewHolder holder,
			final int position, View convertView) {
		// get current song status
		boolean bDownloaded = false;
		final String strVLink = cVideoDatas.get(position).getStrVLink();
		final Status status = downloadManager.getStatus(strVLink);

		holder.txtvwTitle.setText(cVideoDatas.get(position).getStrTitle());
		if (videoListEntity.bShowAlbumName) { // show album name

			holder.txtvwArtist.setText(cVideoDatas.get(position).getStrAlbum());
		} else { // show artist name
			holder.txtvwArtist
					.setText(cVideoDatas.get(position).getStrArtist());
		}

		// Cleared first because a recycled row may still show another entry's percentage; it is
		// set again only when a progress value applies.
		holder.txtvwDownloadPercent.setText("");
		imageLoader.DisplayImage(cVideoDatas.get(position).getStrTlink(),
				holder.imgvwThumb);

		// getHeight is 0 until the frame has been laid out, so on a row's first bind this sets no
		// useful minimum.
		holder.progBarVideoDownload.setMinimumHeight(holder.frmlayParent
				.getHeight());
		// check for local copy
		bDownloaded = status == Status.COMPLETE;
		// The download button's visibility is decided here from status alone: COMPLETE shows the
		// play icon and hides the button, IN_PROGRESS hides the button, and any other status shows
		// it.
		if (bDownloaded) {
			holder.listPlayImageView.setVisibility(View.VISIBLE);
			holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
		} else {
			holder.listPlayImageView.setVisibility(View.INVISIBLE);
			if (status == Status.IN_PROGRESS) {
				holder.progBarVideoDownload.setVisibility(View.VISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} else {
				holder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}
			// INCOMPLETE rows end up in the same state that the else branch above already set:
			// download button shown, progress hidden.
			if (status == Status.INCOMPLETE) {
				holder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}
		}

		// Listeners are set again on every bind so a recycled row's buttons act on its current
		// position; position and holder are captured as finals.
		holder.imgvwItemDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the manager's download list already holds SongListAct.MAX_DOWNLOADS
				// entries, the tap is refused with a centred toast and the button stays visible.
				if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
					// check internet connectivity
					if(mUtilities.isOnline(activity)){
					// Hidden so the row cannot be tapped again until it is rebound;
					// controlListener must already be set or this throws NullPointerException.
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
					controlListener
							.onItemDownloadClicked(position,
									cVideoDatas
											.get(position)
											.getStrVLink());
					}
					else{
						holder.imgvwItemDownload.setVisibility(View.VISIBLE);
						// Only one network dialog is kept: an earlier one from any row is
						// dismissed before the new one is stored.
						if(alertDialog != null){
							alertDialog.dismiss();
						}
						
						alertDialog = mUtilities.showDialog(AppConstants.NetworkNotAvailable, activity);
						
					}
				} else {
					Toast toast = Toast.makeText(activity,"We can not add more than "+ SongListAct.MAX_DOWNLOADS + " files for downloading.",Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					holder.imgvwItemDownload.setVisibility(View.VISIBLE);
				}
			}
		});


		holder.imgvwDownloadCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel icon is hidden at once; the next bind shows it again if
				// progressMapBase still holds a value from 0 to 99 for this link.
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				controlListener.onItemCancelClicked(position,cVideoDatas.get(position).getStrVLink());
			}
		});

		// The final visibility of the progress bar, percent text and cancel icon comes from
		// progressMapBase, not from status. A link mapped to 45 shows the bar at 45, the text
		// "45%" and the icon. A missing link, a negative value or 100 hides all three, even when
		// status was IN_PROGRESS.
		if (!bDownloaded) { // If files is not already downloaded then only ac to
						 // which show progress

			if (VideoListAct.progressMapBase.containsKey(strVLink)) {

				int iProgress = VideoListAct.progressMapBase.get(strVLink);
				// Set controls as per status of song download

				if (iProgress >= 0 && iProgress < 100) {
					holder.progBarVideoDownload.setVisibility(View.VISIBLE);
					holder.progBarVideoDownload.setProgress(iProgress);
					holder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
					holder.txtvwDownloadPercent.setText(iProgress + "%");
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				} else {
					holder.progBarVideoDownload.setVisibility(View.INVISIBLE);
					holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				}

			} else {
				holder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.progBarVideoDownload.setVisibility(View.INVISIBLE);
			holder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		}
	}
}
