/*
 * Shows a list of AudioCls songs as RecyclerView rows, and tracks each row's download, favourite,
 * play and ringtone state. The row layout, view ids, colours, drawables and feature flags all come
 * from a SongListPagerEnt. onCreateViewHolder inflates the configured layout, and ViewHolder finds
 * each control by the configured ids. onBindViewHolder wires the row click, then
 * updateSongControls reads the activity's download manager, BaseAct's static player fields and
 * progress map, and the favourites database. Play, download, cancel, ringtone and share clicks go
 * to the PagerItemControlListener, so it must be set before any row is tapped, while favourites
 * are toggled here directly.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

public class SongPagerRVListItemsAdapter extends
		RecyclerView.Adapter<SongPagerRVListItemsAdapter.ViewHolder> {

	/**
	 * Gives the context for toasts and helpers, and its downloadManager supplies each row's
	 * download status and the current download list size.
	 */
	BaseAct activity;
	/**
	 * Held by reference, handed to every listener callback and returned by getAlAudio, so rows and
	 * callers index the same list by adapter position.
	 */
	ArrayList<AudioCls> alAudio;
	SongListPagerEnt songListPagerEnt;
	Utilities mUtilities;
	/**
	 * Queried on every bind and every favourite click to decide whether a song's link is already
	 * stored.
	 */
	DatabaseHelper_Favourites databaseHelper_Favourites;
	int iPagerPosition;

	/**
	 * Stays null until setPagerItemControlListener is called, and the click handlers call it
	 * without checking.
	 */
	PagerItemControlListener pagerItemControlListener;

	public SongPagerRVListItemsAdapter(BaseAct activity,
			ArrayList<AudioCls> alAudio, SongListPagerEnt songListPagerEnt) {
		this.activity = activity;
		this.alAudio = alAudio;
		this.songListPagerEnt = songListPagerEnt;
		mUtilities = new Utilities(activity);
		databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView txtvwSongTitle;
		public TextView txtvwSongArtist;
		public ImageView imgvwSongPlayPause;
		public ProgressBar progBarDownload;
		public ImageView imgvwSongDownload;
		public ImageView imgvwDownloadCancel;
		public ImageView imgvwSongRingtone;
		public ImageView imgvwSongFavourite;
		public ImageView imgvwSongShare;

		/**
		 * Every control is looked up by an id taken from the adapter's SongListPagerEnt, so the
		 * inflated layout must use those same ids.
		 */
		public ViewHolder(SongPagerRVListItemsAdapter adapter, View v) {
			super(v);
			txtvwSongTitle = (TextView) v
					.findViewById(adapter.songListPagerEnt.res_id_txtvwSongTitle);
			txtvwSongArtist = (TextView) v
					.findViewById(adapter.songListPagerEnt.res_id_txtvwSongArtist);
			imgvwSongPlayPause = (ImageView) v
					.findViewById(adapter.songListPagerEnt.res_id_imgvwSongPlayPause);
			progBarDownload = (ProgressBar) v
					.findViewById(adapter.songListPagerEnt.res_id_progBarDownload);
			imgvwSongDownload = (ImageView) v
					.findViewById(adapter.songListPagerEnt.res_id_imgvwSongDownload);
			imgvwDownloadCancel = (ImageView) v
					.findViewById(adapter.songListPagerEnt.res_id_imgvwDownloadCancel);
			imgvwSongRingtone = (ImageView) v
					.findViewById(adapter.songListPagerEnt.res_id_imgvwSongRingtone);
			imgvwSongFavourite = (ImageView) v
					.findViewById(adapter.songListPagerEnt.res_id_imgvwSongFavourite);
			imgvwSongShare = (ImageView) v
					.findViewById(adapter.songListPagerEnt.res_id_imgvwSongShare);
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches and recycles the row itself; the
		// parent is passed only for layout params.
		View v = LayoutInflater
				.from(parent.getContext())
				.inflate(
						songListPagerEnt.res_layout_songs_pager_list_item,
						parent, false);

		return new ViewHolder(this, v);
	}

	private void updateSongControls(final ViewHolder holder, final int position) {

		// The link is the key for download status, the progress map and favourites lookups, and it
		// is compared with the player's data source.
		final String strSLink = alAudio.get(position).getStrSLink();
		final DownloadManager.Status status = activity.downloadManager
				.getStatus(strSLink);

		holder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());

		// The subtitle is the album when bShowAlbumName is set, otherwise the artist; a null or
		// empty value makes it GONE, so the row does not keep a blank line.
		String strAlbum;
		if (songListPagerEnt.bShowAlbumName) {
			strAlbum = alAudio.get(position).getStrAlbum();
		} else {
			strAlbum = alAudio.get(position).getStrArtist();
		}
		holder.txtvwSongArtist.setText(strAlbum);
		if (strAlbum == null || strAlbum.equalsIgnoreCase("")) {
			holder.txtvwSongArtist.setVisibility(View.GONE);
		} else {
			holder.txtvwSongArtist.setVisibility(View.VISIBLE);
		}

		// Update Download Controls
		if (status == DownloadManager.Status.COMPLETE) {
			holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			if (songListPagerEnt.Item_Ringtone_Required) {
				holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			}
		}

		// Each status branch sets the download, progress and cancel views itself, because a
		// recycled holder still shows the previous row's state.
		if (status == DownloadManager.Status.INCOMPLETE) {
			holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwSongDownload.setVisibility(View.VISIBLE);
			if (songListPagerEnt.Item_Ringtone_Required) {
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}
		}

		if (status == DownloadManager.Status.IN_QUEUE) {
			holder.progBarDownload.setVisibility(View.INVISIBLE);
			holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			if (songListPagerEnt.Item_Ringtone_Required) {
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}
		}

		if (status == DownloadManager.Status.IN_PROGRESS) {
			// Progress is drawn only for a stored value from 0 to 99: 42 shows the bar at 42,
			// while 100 or -1 hides it but keeps cancel visible. Without a map entry the row looks
			// not started, with the download button showing.
			if (BaseAct.progressMapBase.containsKey(strSLink)) {
				int iValue = BaseAct.progressMapBase.get(strSLink).intValue();
				if (iValue >= 0 && iValue < 100) {
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iValue);
				} else {
					holder.progBarDownload.setVisibility(View.INVISIBLE);
				}
				holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
			} else {
				holder.progBarDownload.setVisibility(View.INVISIBLE);
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				holder.imgvwSongDownload.setVisibility(View.VISIBLE);
			}
		}
		// The checks run in order: storage availability, then the download list size against
		// BaseAct.MAX_DOWNLOADS, then connectivity. With a limit of 3 and 3 queued, the toast
		// shows and the button stays visible.
		holder.imgvwSongDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (!mUtilities.isSDCardAvailable()) {
					Toast toast = Toast.makeText(activity,
							AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (activity.downloadManager.getDownloadList().size() < BaseAct.MAX_DOWNLOADS) {
					if (mUtilities.isOnline(activity)) {
						// The button is hidden before the listener call, so a second tap cannot
						// queue the same song again while the listener starts the download.
						holder.imgvwSongDownload
								.setVisibility(View.INVISIBLE);
						pagerItemControlListener
								.onPagerItemDownloadClicked(position,
										alAudio);
					} else {
						holder.imgvwSongDownload
								.setVisibility(View.VISIBLE);
						if (mUtilities != null) {
							mUtilities
									.showToast(AppConstants.NetworkNotAvailable);
						}
					}

				} else {
					Toast toast = Toast.makeText(activity,
							"We cannot add more than " + BaseAct.MAX_DOWNLOADS
									+ " files for downloading.",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					holder.imgvwSongDownload
							.setVisibility(View.VISIBLE);
				}
			}
		});

		// The cancel icon hides right away, and the listener does the actual cancelling using the
		// position captured at bind time.
		holder.imgvwDownloadCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				pagerItemControlListener.onPagerItemCancelClicked(
						position, alAudio);
			}
		});

		// Highlight the title of the currently playing song. The normal colour comes first, so a
		// recycled row that was highlighted loses it unless the check below sets it again.
		holder.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
		// The highlight needs all of these: the player is playing, BaseAct.iPosition equals this
		// row, the list id equals the base artist id, the favourite list id is not 1, and the
		// titles match.
		if (BaseAct.mediaPlayer != null) {
			
			if (BaseAct.mediaPlayer.isPlaying()) {
				if (BaseAct.iPosition == position) {
					if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
							&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
						// Titles are compared ignoring case, so "Song A" and "song a" both count
						// as the playing song.
						if (BaseAct.strSongTitle.equalsIgnoreCase(alAudio.get(position)
								.getStrTitle())) {
							holder.txtvwSongTitle
									.setTextColor(songListPagerEnt.res_color_item_highlight);
						} else {
							holder.txtvwSongTitle
									.setTextColor(songListPagerEnt.res_color_item_normal);
						}
					} else {
						holder.txtvwSongTitle
								.setTextColor(songListPagerEnt.res_color_item_normal);
					}
				} else {
					holder.txtvwSongTitle
							.setTextColor(songListPagerEnt.res_color_item_normal);
				}
			} else if (BaseAct.bSongPaused) {

			}
		}

		// Update Favourite Button
		if (songListPagerEnt.Favourite_Required) {
			holder.imgvwSongFavourite.setVisibility(View.VISIBLE);
			// The icon reflects whether the database holds a row for this link, which is checked
			// anew on each bind.
			if (databaseHelper_Favourites.getSong(alAudio.get(position)
					.getStrSLink()) != null) {
				holder.imgvwSongFavourite
						.setImageResource(songListPagerEnt.res_drawable_favourite_selected);
			} else {
				holder.imgvwSongFavourite
						.setImageResource(songListPagerEnt.res_drawable_favourite_normal);
			}

			holder.imgvwSongFavourite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The song is read at click time with the bound position, and the database is
					// queried again rather than trusting the current icon.
					final AudioCls audio = alAudio.get(position);
					if (databaseHelper_Favourites.getSong(audio.getStrSLink()) != null) {

						// The icon changes only when deleteSong or addSong reports success; on
						// failure only a toast shows and the icon keeps its old state.
						if (databaseHelper_Favourites.deleteSong(audio)) {
							holder.imgvwSongFavourite
									.setImageResource(songListPagerEnt.res_drawable_favourite_normal);
							Toast toast = Toast.makeText(activity,
									"Song Removed from Favourites",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else {
							Toast toast = Toast.makeText(activity,
									"Unable to remove Song from Favourites",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} else {
						if (databaseHelper_Favourites.addSong(audio)) {
							Toast toast = Toast.makeText(activity,
									"Song Added to Favourites",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							holder.imgvwSongFavourite
									.setImageResource(songListPagerEnt.res_drawable_favourite_selected);
						} else {
							Toast toast = Toast.makeText(activity,
									"Unable to add Song to Favourites",
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				}
			});
		}

		// Tapping the play button and tapping the whole row both call the same listener method
		// with the same position.
		holder.imgvwSongPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pagerItemControlListener.onPagerItemPlayPauseClicked(position, alAudio);
			}
		});

		if (BaseAct.mediaPlayer != null) {
			if (BaseAct.mediaPlayer.isPlaying()) {
				if (strSLink.equalsIgnoreCase(BaseAct.mediaPlayer
						.getStrDataSoure())) {
					holder.imgvwSongPlayPause
							.setImageResource(songListPagerEnt.res_drawable_list_play);
				} else {
					holder.imgvwSongPlayPause
							.setImageResource(songListPagerEnt.res_drawable_list_play);
				}
			} else {
				holder.imgvwSongPlayPause
						.setImageResource(songListPagerEnt.res_drawable_list_play);
			}
		}

		// Update Ringtone Button
		if (songListPagerEnt.Item_Ringtone_Required) {
			// This runs after the download branches, so it sets the final ringtone visibility:
			// shown only once the download is COMPLETE.
			if (status == DownloadManager.Status.COMPLETE) {
				holder.imgvwSongRingtone.setVisibility(View.VISIBLE);
			} else {
				holder.imgvwSongRingtone.setVisibility(View.INVISIBLE);
			}

			holder.imgvwSongRingtone
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							pagerItemControlListener
									.onPagerItemRingtoneClicked(position,
											alAudio);
						}
					});
		}
		// Share passes only the title for the position, not the list.
		if (songListPagerEnt.Item_Share_Required) {
			holder.imgvwSongShare.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pagerItemControlListener.onItemShareClicked(position,alAudio.
							get(position).getStrTitle());
				}
			});
		}
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// A fresh listener is set on every bind and replaces the previous one, so a recycled row
		// never reports its old position.
		holder.itemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pagerItemControlListener.onPagerItemPlayPauseClicked(position, alAudio);

			}
		});

		updateSongControls(holder, position);
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so the adapter can be attached before data arrives.
		return (alAudio != null ? alAudio.size() : 0);
	}

	/**
	 * Must be called before any row is shown or tapped, because the click handlers call this
	 * listener directly.
	 */
	public void setPagerItemControlListener(
			PagerItemControlListener pagerItemControlListener) {
		this.pagerItemControlListener = pagerItemControlListener;
	}
	/**
	 * Stores the pager page index for this adapter.
	 */
	public void setPagerPosition(int pagerPosition) {
		iPagerPosition = pagerPosition;
	}

}
