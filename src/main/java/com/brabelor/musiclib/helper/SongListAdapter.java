/*
 * Binds one list row per AudioCls to views whose layout, ids, colours, drawables and optional
 * controls all come from a SongListEntity. getView reuses or inflates a row and caches its views
 * in a ViewHolder. SetControlsAsPerSongStatus then sets the text, download, progress, favourite,
 * play and ringtone controls from three sources: the DownloadManager status for the song's link,
 * the owning SongListAct's progressMapBase, and the static playback state in BaseActivity. Icon
 * clicks go to the ItemControlListener with the row position and link. Favourite clicks are the
 * exception: they update DatabaseHelper_Favourites here and then ask the activity to refresh its
 * player list.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongListAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private final String TAG = "SongListAdapter";
	/**
	 * Backing list read by position; getCount treats null as empty, but the other methods index it
	 * directly.
	 */
	ArrayList<AudioCls> alAudio;
	Context cntxtAdapter;
	
	Typeface SongFont,AlbumFont;
	
	SongListEntity songListEntity;
	DatabaseHelper_Favourites databaseHelper;
	ArrayList<AudioCls> alFavouriteAudio;
	/**
	 * Static, so every instance shares one inflater, and each constructor call replaces it with
	 * one from the newest adapter's context.
	 */
	private static LayoutInflater inflater = null;
	
	/**
	 * The click handlers call this without a null check, so setItemControlListener must be called
	 * before any row icon is clicked.
	 */
	ItemControlListener controlListener; 
	private Typeface typeface;
	DownloadManager downloadManager;
	
	/**
	 * Applied to the title and artist only when the entity's Typeface_Required flag is set; a null
	 * typeface leaves the views' existing fonts.
	 */
	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	
	Utilities mUtilities;
	SongListAct activity;
	
	/**
	 * The favourites database helper and Utilities are created once here and reused by every bind
	 * and click.
	 */
	public SongListAdapter(ArrayList<AudioCls> alAudio, Context cntxt, SongListEntity songListEntity, DownloadManager downloadManager, SongListAct activity) {
		this.cntxtAdapter = cntxt;
		this.alAudio = alAudio;
		this.songListEntity = songListEntity;
		alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater)  this.cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.downloadManager = downloadManager;
		mUtilities = new Utilities(cntxt);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return alAudio != null ? alAudio.size() : 0;
	}

	@Override
	public Object getItem(int iPosition) {
		return alAudio.get(iPosition);
	}

	@Override
	public long getItemId(int iPosition) {
		// Row ids come from the song's own id, but hasStableIds still reports false.
		return alAudio.get(iPosition).getiId();
	}


	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Optional views are looked up only when their entity flag is set, so holder fields for
	 * disabled controls stay null and each later use checks the same flag. Binding errors are
	 * printed, and the row is returned as far as it was bound.
	 */
	@Override
	public View getView(final int iPosition, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		MyLog.e("SongListAdapter", "getView position = "+iPosition);	
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(songListEntity.res_layout_song_list_item, parent, false);

			holder.txtvwTitle = (TextView) convertView.findViewById(songListEntity.res_id_txtvwSongTitle);
			holder.txtvwArtist = (TextView) convertView.findViewById(songListEntity.res_id_txtvwSongArtist);
			holder.progBarDownload = (ProgressBar) convertView.findViewById(songListEntity.res_id_progBarDownload);
			if (songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause = (ImageView) convertView.findViewById(songListEntity.res_id_imgvwListPlayPauseID);

			if (songListEntity.Item_Ringtone_Required)
				holder.imgvwRingtone = (ImageView)convertView.findViewById(songListEntity.res_id_imgvwRingtone);
			
			if (songListEntity.Favourite_Required)
				holder.imgvwFavouriteIcon = (ImageView) convertView.findViewById(songListEntity.res_id_favourite_icon);
			
			if (songListEntity.Item_Download_Required) 
			{
				holder.imgvwItemDownload = (ImageView) convertView.findViewById(songListEntity.res_id_imgvwItemDownloadID);
				holder.imgvwDownloadCancel = (ImageView) convertView.findViewById(songListEntity.res_id_imgvwDownloadCancel);
			}
			convertView.setTag(holder);
		} 
		else {
			holder = (ViewHolder) convertView.getTag();
		}
				
		try {
			SetControlsAsPerSongStatus(holder, iPosition, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return convertView;
	}

	/**
	 * Each visibility is set for both outcomes because rows are recycled and would otherwise keep
	 * the previous song's state. Later blocks override earlier ones. For a song with status
	 * IN_PROGRESS, the progress bar is first shown but is hidden again if progressMapBase has no
	 * entry for the link. With an entry of 40, it shows 40, the cancel icon shows and the download
	 * icon hides.
	 */
	private void SetControlsAsPerSongStatus(final ViewHolder holder, final int iPosition,View convertView) {
		
		final String strSLink = alAudio.get(iPosition).getStrSLink();
		Status status = downloadManager.getStatus(strSLink);
		
		boolean bSongDownloaded = false;

		if (songListEntity.Typeface_Required) {
			if (typeface != null) {
				holder.txtvwTitle.setTypeface(typeface);
				holder.txtvwArtist.setTypeface(typeface);
			}
		}
				
		holder.txtvwTitle.setText(alAudio.get(iPosition).getStrTitle());
		
		String strArtistName ;
		if (songListEntity.bShowAlbumName)
			strArtistName = alAudio.get(iPosition).getStrAlbum();
		else
			strArtistName = alAudio.get(iPosition).getStrArtist();
		
		holder.txtvwArtist.setText(strArtistName);
		
		// A null or empty name hides the second line instead of leaving a blank gap.
		if (strArtistName != null && !strArtistName.equalsIgnoreCase(""))
			holder.txtvwArtist.setVisibility(View.VISIBLE);
		else
			holder.txtvwArtist.setVisibility(View.GONE);
						
		// Reset to the normal colour first, so a recycled row that was highlighted loses the
		// highlight unless the playback check below sets it again.
		holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
		// Uses the row's current height, which is 0 for a freshly inflated row that has not been
		// laid out yet.
		holder.progBarDownload.setMinimumHeight(convertView.getHeight());
		
		bSongDownloaded = status == Status.COMPLETE;
		
		if (bSongDownloaded) {
			if (songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);

			holder.progBarDownload.setVisibility(View.INVISIBLE);
			// imgvwDownloadCancel is only looked up when Item_Download_Required is set, so each
			// use of it checks that flag.
			if (songListEntity.Item_Download_Required)
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		}
		else {
			if (songListEntity.Item_Play_Pause_Required)
				holder.imgvwListPlayPause.setVisibility(View.VISIBLE);

			if (status == Status.IN_PROGRESS) {
				holder.progBarDownload.setVisibility(ProgressBar.VISIBLE);
				if (songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			}
			else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				if (songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
						
			// INCOMPLETE is treated like a download not started: the bar and cancel icon are
			// hidden, and below the download icon is shown again.
			if (status == Status.INCOMPLETE) {
				if (songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}
		
		if (songListEntity.Item_Download_Required) {
			if (bSongDownloaded)
				holder.imgvwItemDownload.setVisibility(View.INVISIBLE);				
			else
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);

			if (status == Status.INCOMPLETE)
				holder.imgvwItemDownload.setVisibility(View.VISIBLE);
			
			// Listeners are set again on every bind so they capture this bind's position and
			// holder, not those of the song the recycled row showed before.
			holder.imgvwItemDownload.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Checks run in order: storage, then the download cap, then connectivity.
						// Only when all pass is the icon hidden and the request passed on.
						if (!mUtilities.isSDCardAvailable()) {
							Toast toast = Toast.makeText(cntxtAdapter, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							return;
						}
						
						// The cap counts every entry in the download manager's list. If
						// MAX_DOWNLOADS were 3 with 3 entries listed, a fourth click would show
						// the toast and keep the icon visible.
						if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
							
							if (mUtilities.isOnline(cntxtAdapter)) {
								holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
								controlListener.onItemDownloadClicked(iPosition, alAudio.get(iPosition).getStrSLink());
							} else {
								holder.imgvwItemDownload.setVisibility(View.VISIBLE);
								
								if (mUtilities != null)
									mUtilities.showDialog(AppConstants.NetworkNotAvailable, activity);
							}
						} else {
							Toast toast = Toast.makeText(cntxtAdapter, "We cannot add more than "+SongListAct.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							holder.imgvwItemDownload.setVisibility(View.VISIBLE);
						}
					}
				});
			
			// Hides the cancel icon at once and leaves the rest to the listener.
			holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
						controlListener.onItemCancelClicked(iPosition, alAudio.get(iPosition).getStrSLink());
					}
				});
		}
		
		// Show progress of a download that is still running for this link
		if (!bSongDownloaded) {
			// Only rows not yet complete reach here, and a map entry decides the progress bar
			// whatever the status set above.
			if (activity.progressMapBase.containsKey(strSLink)) {
				int iProgress = activity.progressMapBase.get(strSLink);				
				
				// Values from 0 to 99 count as running. Negative values or 100 and above hide the
				// bar and cancel icon, while the download icon stays hidden either way.
				if (iProgress >= 0 && iProgress < 100) {
					holder.progBarDownload.setVisibility(ProgressBar.VISIBLE);
					holder.progBarDownload.setProgress(iProgress);					
					if (songListEntity.Item_Download_Required)
						holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				}
				else {					
					holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
					if (songListEntity.Item_Download_Required)
						holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				}
				
				if (songListEntity.Item_Download_Required)
					holder.imgvwItemDownload.setVisibility(View.INVISIBLE);
			}
			else {				
				holder.progBarDownload.setVisibility(ProgressBar.INVISIBLE);
				if (songListEntity.Item_Download_Required)
					holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}

		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				if (BaseActivity.iPosition == iPosition) {
					// Highlighting needs a playing player whose stored index equals this row's
					// position, LIST_ARTIST_ID equal to BASE_ARTIST_ID, and FAVOURITE_LIST_ID
					// other than 1. The match is by position, not by link.
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {							
						holder.txtvwTitle.setTextColor(songListEntity.res_color_item_highlight);
					}
					else {
						holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
					}						
				} 
				else {
					holder.txtvwTitle.setTextColor(songListEntity.res_color_item_normal);
				}
			} 
			else if (BaseActivity.bSongPaused) {
			}
		}
		
		if (songListEntity.Favourite_Required) {
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			
			// A song counts as a favourite when the database returns a row for its link.
			if (databaseHelper.getSong(alAudio.get(iPosition).getStrSLink()) != null) {				
				holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_selected);
			} else {				
				holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_normal);
			}
			
			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The database is read again on click rather than relying on the icon, so
						// the toggle follows the stored state. The icon changes and
						// refreshPlayerList runs only when the add or delete succeeds.
						AudioCls audioCls = alAudio.get(iPosition);
						
						if (databaseHelper.getSong(audioCls.getStrSLink()) != null) {
							if (databaseHelper.deleteSong(audioCls)) {
								holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_normal);
								Toast toast = Toast.makeText(cntxtAdapter, "Song Removed from Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

								activity.refreshPlayerList();
							} else {
								Toast toast = Toast.makeText(cntxtAdapter, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						} else {
							if (databaseHelper.addSong(audioCls)) {
								Toast toast = Toast.makeText(cntxtAdapter, "Song Added to Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();

								holder.imgvwFavouriteIcon.setImageResource(songListEntity.res_drawable_favourite_selected);
								
								activity.refreshPlayerList();
							} else {
								Toast toast = Toast.makeText(cntxtAdapter, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
					}
				});			
		}
	
		if (songListEntity.Item_Play_Pause_Required) {
			holder.imgvwListPlayPause.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						controlListener.onItemPlayPauseClicked(iPosition, strSLink);
					}
				});
			
			if (BaseActivity.mediaPlayer != null) {				
				if (BaseActivity.mediaPlayer.isPlaying()) {
					if (strSLink.equalsIgnoreCase(BaseActivity.mediaPlayer.getStrDataSoure())) {
						holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play);
					}
					else {
						holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play);
					}
				} 
				else {
					holder.imgvwListPlayPause.setImageResource(songListEntity.res_drawable_list_play);
				}
			}
		}
		
		if (songListEntity.Item_Ringtone_Required)
		{
			// The ringtone icon is offered only for completed downloads.
			if (bSongDownloaded) {
				holder.imgvwRingtone.setVisibility(View.VISIBLE);								
			}
			else {
				holder.imgvwRingtone.setVisibility(View.INVISIBLE);
			}
			
			holder.imgvwRingtone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						controlListener.onItemRingtoneClicked(iPosition, strSLink);
					}
				});
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isEmpty() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int iPosition) {
		// When each row has its own play/pause icon, the rows themselves are disabled, so taps go
		// through the icons.
		if (songListEntity.Item_Play_Pause_Required) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Cached per recycled row through setTag; fields for disabled controls stay null.
	 */
	public class ViewHolder {
		public TextView txtvwTitle;
		public TextView txtvwArtist;
		public ProgressBar progBarDownload;
		
		public ImageView imgvwItemDownload;		
		public ImageView imgvwDownloadCancel;		
		public ImageView imgvwListPlayPause;
		
		public ImageView imgvwFavouriteIcon;
		public ImageView imgvwRingtone;
		
		public int iPosition;
	}

	/**
	 * The listener is read at click time, so a replacement applies to rows already shown.
	 */
	public void setItemControlListener(ItemControlListener controlListener) {
		this.controlListener = controlListener;
	}
}
