/*
 * Binds a list of AudioCls tracks to rows of a favourites screen, showing the title, the album or
 * artist, download progress and per-row buttons. Which of those buttons exist is switched by flags
 * on a FavouriteListEntity. getView inflates the entity's layout once per recycled row and caches
 * its subviews in a ViewHolder tag. It then hands the holder to SetControlsAsPerSongStatus, which
 * combines the DownloadManager status for the track's link, the static progress map and player
 * fields on FavouriteListActivity and BaseActivity, and the favourites database. Button taps go to
 * the ItemControlListener, so setItemControlListener must run before a download, cancel,
 * play/pause or ringtone button is tapped.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class FavouriteListAdapter extends BaseAdapter {

	/**
	 * Static, so it is shared by every adapter instance; each constructor overwrites it with the
	 * inflater from its own context.
	 */
	private static LayoutInflater inflater = null;
	public ArrayList<ImageView> alDownloadButtons;
	/**
	 * Receives row clicks with the row position and the track's link; it stays null until
	 * setItemControlListener is called.
	 */
	ItemControlListener controlListener;
	Context cntxtAdapter;
	/**
	 * Supplies the layout and view ids, colours and drawables, plus the booleans that decide which
	 * optional row views are looked up and bound.
	 */
	FavouriteListEntity favouriteListEntity;
	ArrayList<AudioCls> alAudio;
	DownloadManager downloadManager;
	Typeface SongFont, AlbumFont;
	Utilities mUtilities;
	/**
	 * Looked up by the track's link both to choose the favourite icon and to add or delete a song
	 * when that icon is tapped.
	 */
	DatabaseHelper_Favourites databaseHelper;

	/**
	 * While this is null, the layout's own fonts are left in place.
	 */
	private Typeface typeface;
	FavouriteListActivity activity;

	/**
	 * Keeps the caller's list reference rather than a copy, so changes the caller makes to it
	 * appear when the list is redrawn.
	 */
	public FavouriteListAdapter(ArrayList<AudioCls> alAudio, Context context,
			FavouriteListEntity favouriteListEntity,
			DownloadManager downloadManager, FavouriteListActivity activity) {

		cntxtAdapter = context;
		this.alAudio = alAudio;
		this.favouriteListEntity = favouriteListEntity;
		alDownloadButtons = new ArrayList<ImageView>();
		inflater = (LayoutInflater) cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		mUtilities = new Utilities(context);
		this.activity = activity;
		databaseHelper=new DatabaseHelper_Favourites(cntxtAdapter);
	}

	@Override
	public int getCount() {
		// A null list is treated as zero rows instead of failing.
		return (alAudio != null) ? alAudio.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return alAudio.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the track's own id, not its position.
		return alAudio.get(position).getiId();
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Caches a row's subviews so recycled rows skip findViewById; each optional ImageView stays
	 * null when its flag in the entity is false.
	 */
	public class ViewHolder {
		public TextView txtvwTitle;
		public TextView txtvwArtist;
		public ProgressBar progBarDownload;
		public ImageView imgvwListPlayPause;
		public ImageView imgvwItemDownload;
		public ImageView imgvwRingtone;
		public ImageView imgvwFavouriteIcon;
		public ImageView imgvwDownloadCancel;

		public int iPosition;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	public void setItemControlListener(ItemControlListener controlListener) {
		this.controlListener = controlListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder is built once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					favouriteListEntity.res_layout_favourite_list_item, parent,
					false);
			viewHolder.txtvwTitle = (TextView) convertView
					.findViewById(favouriteListEntity.res_id_txtvwSongTitle);
			viewHolder.txtvwArtist = (TextView) convertView
					.findViewById(favouriteListEntity.res_id_txtvwSongArtist);
			viewHolder.progBarDownload = (ProgressBar) convertView
					.findViewById(favouriteListEntity.res_id_progBarDownload);
			// Optional views are looked up only when their flag is true, and binding checks the
			// same flag before touching them, which avoids null access.
			if (favouriteListEntity.Item_Play_Pause_Required == true) {
				viewHolder.imgvwListPlayPause = (ImageView) convertView
						.findViewById(favouriteListEntity.res_id_imgvw_listplaypause);
			}
			if (favouriteListEntity.Item_Ringtone_Required == true) {
				viewHolder.imgvwRingtone = (ImageView) convertView
						.findViewById(favouriteListEntity.res_id_imgvwRingtone);
			}
			if (favouriteListEntity.Favourite_Required == true) {
				viewHolder.imgvwFavouriteIcon = (ImageView) convertView
						.findViewById(favouriteListEntity.res_id_favourite_icon);
			}
			// The download and cancel icons share one flag, so they are either both present or
			// both absent.
			if (favouriteListEntity.Item_Download_Required == true) {
				viewHolder.imgvwItemDownload = (ImageView) convertView
						.findViewById(favouriteListEntity.res_id_imgvwItemDownloadID);
				
				viewHolder.imgvwDownloadCancel = (ImageView) convertView
						.findViewById(favouriteListEntity.res_id_imgvwDownloadCancel);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is only printed, and the row is returned with whatever
		// content it last showed.
		try {
			SetControlsAsPerSongStatus(viewHolder, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Sets text, colour, visibility and click handlers for one row, working out each control's
	 * state from the download status, stored progress, player state and favourites database. Later
	 * steps can overwrite visibility set by earlier ones, so their order matters.
	 */
	private void SetControlsAsPerSongStatus(final ViewHolder viewHolder,
			final int position, View view) {
		final String strSLink = alAudio.get(position).getStrSLink();
		String strTitle = alAudio.get(position).getStrTitle();
		Status status = downloadManager.getStatus(strSLink);
		boolean bCompleteStatus = false;
		if (typeface != null) {
			viewHolder.txtvwTitle.setTypeface(typeface);
			viewHolder.txtvwArtist.setTypeface(typeface);
		}
		viewHolder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		String sText = null;
		if (favouriteListEntity.bShowAlbumName) {
			sText = alAudio.get(position).getStrAlbum();
		} else {
			sText = alAudio.get(position).getStrArtist();
		}
		viewHolder.txtvwArtist.setText(sText);
		// The title is reset to the normal colour on each bind so that a recycled row does not
		// keep a highlight from another track.
		viewHolder.txtvwTitle
				.setTextColor(favouriteListEntity.res_color_item_normal);
		// A null or empty second line is hidden rather than left as a blank gap.
		if (sText == null || sText.equals(""))
			viewHolder.txtvwArtist.setVisibility(View.GONE);
		else
			viewHolder.txtvwArtist.setVisibility(View.VISIBLE);

		// The minimum height is taken from the row's current height, which is 0 before the row has
		// been laid out.
		viewHolder.progBarDownload.setMinimumHeight(view.getHeight());
		// COMPLETE hides the progress bar and the cancel icon; IN_PROGRESS shows both; any other
		// status hides both.
		bCompleteStatus = status == Status.COMPLETE;
		if (bCompleteStatus) {
			if (favouriteListEntity.Item_Play_Pause_Required == true)
				viewHolder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
			if (favouriteListEntity.Item_Download_Required == true)
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		} else {

			if (favouriteListEntity.Item_Play_Pause_Required == true)
				viewHolder.imgvwListPlayPause.setVisibility(View.VISIBLE);
			if (status == Status.IN_PROGRESS) {
				viewHolder.progBarDownload.setVisibility(View.VISIBLE);
				if (favouriteListEntity.Item_Download_Required == true)
					viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			} else {
				viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
				if (favouriteListEntity.Item_Download_Required == true)
					viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}

			if (status == Status.INCOMPLETE) {
				if (favouriteListEntity.Item_Download_Required == true)
					viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}

		// The download icon is hidden once the file is complete and shown otherwise; the progress
		// map below may hide it again.
		if (favouriteListEntity.Item_Download_Required == true) {
			if (bCompleteStatus)
				viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			else
				viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);

			viewHolder.imgvwItemDownload
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The checks run in order: SD card, queue size, then network. For
							// example, when getDownloadList already holds MAX_DOWNLOADS entries,
							// only the limit toast appears and the icon stays visible.
							if (mUtilities.isSDCardAvailable()) {
								if (downloadManager.getDownloadList().size() < FavouriteListActivity.MAX_DOWNLOADS) {
									if (mUtilities.isOnline(cntxtAdapter)) {
										// The icon is hidden before the listener is told, so the
										// same row cannot be queued twice while its download
										// starts.
										viewHolder.imgvwItemDownload
												.setVisibility(View.INVISIBLE);
										controlListener.onItemDownloadClicked(
												position, alAudio
														.get(position)
														.getStrSLink());
									} else {

										viewHolder.imgvwItemDownload
												.setVisibility(View.VISIBLE);

										if (mUtilities != null)
											mUtilities.showDialog(
													AppConstants.NetworkNotAvailable,
													activity);
									}
								} else {
									Toast.makeText(
											cntxtAdapter,
											"We can not add more than "
													+ FavouriteListActivity.MAX_DOWNLOADS
													+ " files for downloading.",
											Toast.LENGTH_SHORT).show();
									viewHolder.imgvwItemDownload
											.setVisibility(View.VISIBLE);
								}

							} else {
								Toast toast = Toast.makeText(cntxtAdapter,
										AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					});

			// Cancel hides itself and reports the row's position and link; the listener does the
			// actual cancelling.
			viewHolder.imgvwDownloadCancel
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							viewHolder.imgvwDownloadCancel
									.setVisibility(View.INVISIBLE);
							controlListener.onItemCancelClicked(position,
									alAudio.get(position).getStrSLink());
						}
					});
		}
		// For an unfinished track, an entry in progressMapBase overrides the status-based
		// visibility. A value from 0 to 99 shows the bar at that value together with cancel, while
		// a value such as 100 or -1 hides both. Any entry hides the download icon.
		if (!bCompleteStatus) {
			if (FavouriteListActivity.progressMapBase.containsKey(strSLink)) {
				int progress = FavouriteListActivity.progressMapBase
						.get(strSLink);
				if (progress >= 0 && progress < 100) {
					viewHolder.progBarDownload.setVisibility(View.VISIBLE);
					viewHolder.progBarDownload.setProgress(progress);
					if (favouriteListEntity.Item_Download_Required == true)
						viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				} else {
					viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
					if (favouriteListEntity.Item_Download_Required == true)
						viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				}
				if (favouriteListEntity.Item_Download_Required == true)
					viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			} else {
				// With no progress entry, the bar and cancel are hidden, but the download icon
				// keeps the visibility set earlier.
				viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
				if (favouriteListEntity.Item_Download_Required == true)
					viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}
		// Code to update Text Color -- Highlighted
		if (BaseActivity.mediaPlayer != null) {
			// The title is highlighted only while playing, when this row's position equals
			// BaseActivity.iPosition, FAVOURITE_LIST_ID is 1 and the titles match ignoring case;
			// every other row gets the normal colour.
			if (BaseActivity.mediaPlayer.isPlaying()) {

				if (BaseActivity.iPosition == position) {
					if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
						if (BaseActivity.strTitle
								.equalsIgnoreCase(strTitle))
							viewHolder.txtvwTitle
									.setTextColor(favouriteListEntity.res_color_item_highlight);
					}
				} else
					viewHolder.txtvwTitle
							.setTextColor(favouriteListEntity.res_color_item_normal);

			} else if (BaseActivity.bSongPaused) {

			}
		}
		
		// The icon shows the selected drawable when the database has a song with this link, and
		// the normal one otherwise.
		if(favouriteListEntity.Favourite_Required==true){
			viewHolder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			
			if(databaseHelper.getSong(alAudio.get(position).getStrSLink())!=null)
				viewHolder.imgvwFavouriteIcon.setImageResource(favouriteListEntity.res_drawable_favourite_selected);
			else
				viewHolder.imgvwFavouriteIcon.setImageResource(favouriteListEntity.res_drawable_favourite_normal);	
			
			
			
			
			viewHolder.imgvwFavouriteIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Tapping toggles the database entry. A failed add or delete only shows a
					// toast and leaves the icon unchanged.
					AudioCls audio=alAudio.get(position);
					
					if(databaseHelper.getSong(audio.getStrSLink())!=null)
					{
						if(databaseHelper.deleteSong(audio))
						{
							viewHolder.imgvwFavouriteIcon.setImageResource(favouriteListEntity.res_drawable_favourite_normal);
							Toast.makeText(cntxtAdapter, "Song Removed from Favourites", Toast.LENGTH_SHORT).show();
							// Only a removal asks the activity to refresh; adding a song leaves
							// the list as it is.
							activity.refreshAdapter();
						}
						else
							Toast.makeText(cntxtAdapter, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT).show();	
						}
									
					else 
					{
						
						if(databaseHelper.addSong(audio))
						{
							Toast.makeText(cntxtAdapter, "Song Added to Favourites", Toast.LENGTH_SHORT).show();
							viewHolder.imgvwFavouriteIcon.setImageResource(favouriteListEntity.res_drawable_favourite_selected);
						}
						else
							Toast.makeText(cntxtAdapter, "Unable to add Song to Favourites", Toast.LENGTH_SHORT).show();	
					}

				}
			});
			
		}
		
		
		
		if (favouriteListEntity.Item_Play_Pause_Required == true) {
			
			// The link passed on is the one captured when the row was bound.
			viewHolder.imgvwListPlayPause.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					controlListener.onItemPlayPauseClicked(position, strSLink);

				}
			});

			if (BaseActivity.mediaPlayer != null) {
				if (BaseActivity.mediaPlayer.isPlaying()) {
					if (strSLink
							.equalsIgnoreCase(BaseActivity.mediaPlayer
									.getStrDataSoure())) {
						viewHolder.imgvwListPlayPause
								.setImageResource(favouriteListEntity.res_drawable_list_play);
					} else {
						viewHolder.imgvwListPlayPause
								.setImageResource(favouriteListEntity.res_drawable_list_play);
					}
				} else {
					viewHolder.imgvwListPlayPause
							.setImageResource(favouriteListEntity.res_drawable_list_play);
				}
			}
		}
		// The ringtone button is shown only for a track whose download is COMPLETE.
		if (favouriteListEntity.Item_Ringtone_Required == true) {
			if (bCompleteStatus)
				viewHolder.imgvwRingtone.setVisibility(View.VISIBLE);
			else
				viewHolder.imgvwRingtone.setVisibility(View.INVISIBLE);
			viewHolder.imgvwRingtone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					controlListener.onItemRingtoneClicked(position, strSLink);
				}
			});
		}
	}
	/**
	 * The typeface takes effect only when rows are next bound; rows already on screen keep their
	 * font until then.
	 */
	public void setTypeface(Typeface typeface) {
		this.typeface=typeface;
		
	}

}
