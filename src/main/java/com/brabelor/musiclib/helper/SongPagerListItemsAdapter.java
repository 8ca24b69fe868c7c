/*
 * Binds a list of AudioCls songs to the rows of one pager page, one row per song, showing a title,
 * an album or artist line, download progress and buttons for play, download, cancel, favourite and
 * an optional ringtone. Every layout, view id, colour, drawable and feature flag comes from a
 * SongListPagerEntity, so the same adapter serves differently styled lists. getView inflates or
 * reuses a row through a ViewHolder, then setItemStatus reads static state in BaseActivity and
 * SongListPagerAct.progressMapBase to set visibilities and attach fresh click handlers. Play,
 * download, cancel and ringtone taps go to the PagerItemControlListener, while favourite taps are
 * handled here against DatabaseHelper_Favourites.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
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
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongPagerListItemsAdapter extends BaseAdapter {

	/**
	 * Tag passed to MyLog from getView.
	 */
	public final String TAG = "SongPagerListItemsAdapter";
	/**
	 * Songs backing the rows, held by reference as given, so getCount follows the list's current
	 * size; row positions index into it for every click callback.
	 */
	ArrayList<AudioCls> alAudioCls;
	LayoutInflater inflater;
	/**
	 * Source of every resource id and of the flags, such as Item_Ringtone_Required and
	 * Favourite_Required, that decide which row controls are used.
	 */
	SongListPagerEntity songListPagerEntity;
	SongListPagerAct activity;
	Utilities mUtilities;	
	/**
	 * Receives play, download, cancel and ringtone taps; it stays null until
	 * setPagerItemControlListener is called, so it must be set before those buttons are tapped.
	 */
	PagerItemControlListener controlListener;
	/**
	 * Which pager page this adapter backs; used here only in log output.
	 */
	int iPagerPosition;
	/**
	 * Decides the favourite icon on each bind and performs add or delete on a favourite tap.
	 */
	DatabaseHelper_Favourites databaseHelper_Favourites;
	
	/**
	 * Creates the inflater and helpers once from the activity; the listener and the pager position
	 * are supplied later through their setters.
	 */
	public SongPagerListItemsAdapter(SongListPagerAct activity,
			ArrayList<AudioCls> alAudioCls,
			SongListPagerEntity songListPagerEntity) {
		this.activity = activity;
		this.alAudioCls = alAudioCls;
		this.songListPagerEntity = songListPagerEntity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUtilities = new Utilities(activity);		
		databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
	}

	@Override
	public int getCount() {
		return alAudioCls.size();
	}

	@Override
	public Object getItem(int position) {
		return alAudioCls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the song's own id, not its position in the list.
		return alAudioCls.get(position).getiId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyLog.e(TAG, "getView pager = " + iPagerPosition + ";  position = "
				+ position);

		SongPagerListItemsAdapter.ViewHolder holder;
		// A null convertView means a new row: it is inflated without attaching to the parent, its
		// child views are looked up once, and the holder is stored as the row's tag for reuse.
		if (convertView == null) {
			MyLog.e(TAG, "getView with settag holder position = " + position);
			holder = new SongPagerListItemsAdapter.ViewHolder();
			convertView = inflater.inflate(
					songListPagerEntity.res_layout_songs_pager_list_item,
					parent, false);
			holder.txtvwSongTitle = (TextView) convertView
					.findViewById(songListPagerEntity.res_id_txtvwSongTitle);
			holder.txtvwSongArtist = (TextView) convertView
					.findViewById(songListPagerEntity.res_id_txtvwSongArtist);
			holder.progBarDownload = (ProgressBar) convertView
					.findViewById(songListPagerEntity.res_id_progBarDownload);
			holder.imgvwSongPlay = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongPlay);

			// The ringtone view is looked up only when the entity requires it; otherwise
			// imgvwSongRingtone stays null and every later use checks the same flag.
			if (songListPagerEntity.Item_Ringtone_Required) {
				holder.imgvwSongRingtone = (ImageView) convertView
						.findViewById(songListPagerEntity.res_id_imgvwSongRingtone);
			}

			holder.imgvwSongFavourite = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongFavourite);

			holder.imgvwSongDownload = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongDownload);

			holder.imgvwSongCancel = (ImageView) convertView
					.findViewById(songListPagerEntity.res_id_imgvwSongCancel);

			convertView.setTag(holder);
		} else {
			MyLog.e(TAG, "getView with gettag holder position = " + position);
			holder = (SongPagerListItemsAdapter.ViewHolder) convertView.getTag();
		}
		// On a freshly inflated row that has not been laid out yet, getHeight returns 0, so the
		// minimum height is 0 on the first bind.
		holder.progBarDownload.setMinimumHeight(convertView.getHeight());
		// Runs for new and recycled rows alike, so a reused row shows its current song and not the
		// one it held before.
		setItemStatus(holder,position);
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is inflated.
	 */
	public class ViewHolder {
		public ImageView imgvwSongCancel;
		public ImageView imgvwSongDownload;
		public ImageView imgvwSongFavourite;
		public ImageView imgvwSongRingtone;
		public ImageView imgvwSongPlay;
		public TextView txtvwSongTitle;
		public TextView txtvwSongArtist;
		public ProgressBar progBarDownload;
	}

	@Override
	public boolean isEnabled(int position) {
		// When per-item play/pause is required, the rows themselves are not clickable and only
		// their buttons respond.
		if (songListPagerEntity.Item_Play_Pause_Required)
			return false;
		return true;
	}

	public void setPagerItemControlListener(PagerItemControlListener controlListener) {

		this.controlListener = controlListener;
		
	}

	public void setPagerPosition(int position) {
		iPagerPosition = position;
		
	}
	
	/**
	 * Steps run in order: download controls from the manager status, then click handlers, then
	 * progress-map overrides, title colour, favourite state, play icon and ringtone; later steps
	 * can undo visibilities set by earlier ones.
	 */
	private void setItemStatus(final ViewHolder holder, final int position) {
		
		String strSLink = alAudioCls.get(position).getStrSLink();
		
		// The status is looked up by the song's link; only COMPLETE, IN_PROGRESS and INCOMPLETE
		// change the download controls below.
		DownloadManager.Status status = BaseActivity.downloadManager.getStatus(strSLink);

		holder.txtvwSongTitle.setText(alAudioCls.get(position).getStrTitle());

		String strSubHeader;
		if (songListPagerEntity.bShowAlbumName) {
			strSubHeader = alAudioCls.get(position).getStrAlbum();
		} else {
			strSubHeader = alAudioCls.get(position).getStrArtist();
		}

		holder.txtvwSongArtist.setText(strSubHeader);
		// A null or empty sub-header hides the line with GONE so it takes no space, for example a
		// song with no album while bShowAlbumName is true.
		if (strSubHeader != null && !strSubHeader.equalsIgnoreCase("")) {
			holder.txtvwSongArtist.setVisibility(View.VISIBLE);
		} else {
			holder.txtvwSongArtist.setVisibility(View.GONE);
		}
		
		boolean bDownloadComplete = false;
		if (status == DownloadManager.Status.COMPLETE) {
			bDownloadComplete = true;
		} else {
			bDownloadComplete = false;
		}
		
		
		if (bDownloadComplete) {
			holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
			
			if (songListPagerEntity.Item_Ringtone_Required) {
				holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			}
		} else {
			if (songListPagerEntity.Item_Ringtone_Required) {
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}
			// In progress: the bar and cancel are shown and the download icon is hidden.
			if(status == DownloadManager.Status.IN_PROGRESS){
				holder.progBarDownload.setVisibility(View.VISIBLE);
				holder.imgvwSongCancel.setVisibility(View.VISIBLE);
				holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			}
			if(status == DownloadManager.Status.INCOMPLETE){
				holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwSongDownload.setVisibility(View.VISIBLE);
				
			}
		}
		
		// Handlers are replaced on each bind and capture this position and holder, so a recycled
		// row's buttons act on the song bound last.
		holder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: SD card, then queue size, then network. For example, with
				// MAX_DOWNLOADS of 3 and three entries in the download list, a tap shows only the
				// limit toast and leaves the icon visible.
				if(!mUtilities.isSDCardAvailable()){
					Toast toast = Toast.makeText(activity, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
				}
				else if(BaseActivity.downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS){
					if(mUtilities.isOnline(activity)){
						// The icon is hidden before handing off, so it cannot be tapped again for
						// the same song while it is hidden.
						holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
						controlListener.onPagerItemDownloadClicked(position,alAudioCls);
					}
					else {
						holder.imgvwSongDownload.setVisibility(View.VISIBLE);
						if(mUtilities!=null) mUtilities.showDialog(AppConstants.NetworkNotAvailable,activity);
					}
				}
				else {
					Toast toast = Toast.makeText(activity, "We cannot add more than "+SongListAct.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
        			holder.imgvwSongDownload.setVisibility(View.VISIBLE);
				}
				
			}
		});
		
		holder.imgvwSongCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel is hidden at once; the listener does the actual cancelling.
				holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				controlListener.onPagerItemCancelClicked(position,alAudioCls);
			}
		});
		
		// For unfinished songs the progress map decides the bar. A value from 0 to 99 shows the
		// bar at that value with cancel, so 42 shows 42 percent; 100, a negative value or no entry
		// hides both, even when the status was IN_PROGRESS.
		if(!bDownloadComplete){
			if (SongListPagerAct.progressMapBase.containsKey(strSLink)) {
				int iProgress = SongListPagerAct.progressMapBase.get(strSLink);
				if (iProgress < 100 && iProgress >= 0) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iProgress);
					holder.imgvwSongCancel.setVisibility(View.VISIBLE);
				} else {
					holder.progBarDownload.setVisibility(View.INVISIBLE);
					holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwSongCancel.setVisibility(View.INVISIBLE);
			}
		}
		
		

		// A title is highlighted only when the playing index equals this row, the list's artist id
		// matches the base one, the favourites list id is not 1, and the titles match ignoring
		// case. Every other case, paused or without a player included, leaves the title in the
		// normal colour set first, so a recycled row keeps no highlight of its former song.
		holder.txtvwSongTitle.setTextColor(songListPagerEntity.res_color_item_normal);
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				if (BaseActivity.iPosition == position) {
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
						if (BaseActivity.strTitle
								.equalsIgnoreCase(alAudioCls.get(position)
										.getStrTitle())) {
							holder.txtvwSongTitle
									.setTextColor(songListPagerEntity.res_color_item_highlight);
						} else {
							holder.txtvwSongTitle
									.setTextColor(songListPagerEntity.res_color_item_normal);
						}
					} else {
						holder.txtvwSongTitle
								.setTextColor(songListPagerEntity.res_color_item_normal);
					}
				} else {
					holder.txtvwSongTitle
							.setTextColor(songListPagerEntity.res_color_item_normal);
				}

			} else {
				if (BaseActivity.bSongPaused) {
				} else {
				}
			}
		}
		
		// When Favourite_Required is false, the favourite icon's visibility and handler are not
		// touched here.
		if(songListPagerEntity.Favourite_Required){
			holder.imgvwSongFavourite.setVisibility(View.VISIBLE);
			if(databaseHelper_Favourites.getSong(alAudioCls.get(position).getStrSLink())!=null){
				holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_selected);
			}
			else{
				holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_normal);
			}
			holder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The stored state is read again at tap time rather than reusing the bind-time
					// lookup. The icon changes only when the add or delete returns true; a failure
					// shows a toast and keeps the old icon.
					AudioCls audioCls = alAudioCls.get(position);
					if(databaseHelper_Favourites.getSong(audioCls.getStrSLink())!=null){
						if(databaseHelper_Favourites.deleteSong(audioCls)){
							holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_normal);
							Toast toast = Toast.makeText(activity, "Song Removed from Favourites", Toast.LENGTH_SHORT);
	            			toast.setGravity(Gravity.CENTER, 0, 0);
	            			toast.show();
						}
						else{
							Toast toast = Toast.makeText(activity, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
	            			toast.setGravity(Gravity.CENTER, 0, 0);
	            			toast.show();
						}
					}
					else{
						if(databaseHelper_Favourites.addSong(audioCls)){
							Toast toast = Toast.makeText(activity, "Song Added to Favourites", Toast.LENGTH_SHORT);
	            			toast.setGravity(Gravity.CENTER, 0, 0);
	            			toast.show();
							holder.imgvwSongFavourite.setImageResource(songListPagerEntity.res_drawable_favourite_selected);
						}
						else {
							Toast toast = Toast.makeText(activity, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
	            			toast.setGravity(Gravity.CENTER, 0, 0);
	            			toast.show();
						}
					}
				}
			});
		}

		holder.imgvwSongPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every play tap is forwarded; the listener decides whether to play or pause.
				controlListener.onPagerItemPlayPauseClicked(position, alAudioCls);
			}
		});

		// With a player present, the icon is set to res_drawable_list_play whether or not this
		// row's link is playing; with no player, the icon keeps what the layout or an earlier bind
		// set.
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				if (strSLink
						.equalsIgnoreCase(BaseActivity.mediaPlayer.getStrDataSoure())) {
					holder.imgvwSongPlay
							.setImageResource(songListPagerEntity.res_drawable_list_play);
				} else {
					holder.imgvwSongPlay
							.setImageResource(songListPagerEntity.res_drawable_list_play);
				}

			} else {
				holder.imgvwSongPlay
						.setImageResource(songListPagerEntity.res_drawable_list_play);
			}

		}
		
		// Ringtone visibility follows bDownloadComplete again here, and its tap is forwarded to
		// the listener.
		if (songListPagerEntity.Item_Ringtone_Required) {
			if (bDownloadComplete) {
				holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			} else {
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}
			holder.imgvwSongRingtone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controlListener.onPagerItemRingtoneClicked(position,alAudioCls);
				}
			});
		}
	}
	
}
