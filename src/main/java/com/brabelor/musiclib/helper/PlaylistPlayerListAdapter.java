package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.PlaylistPlayerAct;
import com.brabelor.musiclib.dragndroplist.DragNDropAdapter;
import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class PlaylistPlayerListAdapter extends BaseAdapter implements DragNDropAdapter {

	/**
	 * The Context of the currently running Activity
	 */
	Context cntxtAdapter;

	/**
	 * Object of the activity which called this Adapter
	 */
	PlaylistPlayerAct activity;

	/**
	 * ArrayList containing Audio Objects
	 */
	ArrayList<AudioCls> alAudio;

	PlaylistPlayerEntity playlistPlayerEntity;

	/**
	 * Used to inflate Layout in getView()
	 */
	private static LayoutInflater inflater = null;

	/**
	 * Used to set Font-Face of song
	 */
	private Typeface typeface;

	/**
	 * Used to set Typeface/Font-Face of Song title
	 */
	Typeface SongFont;

	/**
	 * Used to set Typeface/Font-Face of Album name
	 */
	Typeface AlbumFont;

	/**
	 * Database Object for adding Songs to Favourites Table
	 */
	DatabaseHelper_Favourites databaseHelper;

	/**
	 * ArrayList containing Favourite Audio Objects
	 */
	ArrayList<AudioCls> alFavouriteAudio;

	Utilities mUtilities;

	// Drag N Drop related variable
	int[] mPosition;
	int mHandler;

	public PlaylistPlayerListAdapter(ArrayList<AudioCls> alAudio,
			Context cntxtAdapter, PlaylistPlayerEntity playlistPlayerEntity,
			PlaylistPlayerAct activity) {

		this.cntxtAdapter = cntxtAdapter;
		this.alAudio = alAudio;
		this.playlistPlayerEntity = playlistPlayerEntity;
		alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater) this.cntxtAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mUtilities = new Utilities(cntxtAdapter);
		this.activity = activity;
		databaseHelper = new DatabaseHelper_Favourites(this.cntxtAdapter);
		// This view id is passed to the drag list as the handle that starts a drag.
		mHandler = playlistPlayerEntity.res_id_imgvwHandlerID;
		// mPosition gets one entry per song, filled with identity order. If songs are later added
		// to or removed from alAudio, mPosition keeps its old length, so getCount and the mapped
		// lookups no longer match.
		setup(alAudio.size());
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		if (alAudio != null)
			return alAudio.size();
		else
			return 0;
	}

	@Override
	public int getDragHandler() {
		return mHandler;
	}

	@Override
	public Object getItem(int position) {
		// The position is a row index, which is mapped through mPosition to the song's index in
		// alAudio.
		return alAudio.get(mPosition[position]);
	}

	@Override
	public long getItemId(int position) {
		return alAudio.get(mPosition[position]).getiId();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Returns the live array and not a copy, so callers see and share every reorder made by
	 * onItemDrop.
	 */
	public int[] getPositionArray() {
		return mPosition;
	}

	@Override
	public View getView(int rowPosition, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Rows are shown in the order of mPosition, so the row index is mapped to an index into
		// alAudio before anything is bound.
		int position = mPosition[rowPosition];

		if (convertView == null) {
			{
				holder = new ViewHolder();

				convertView = inflater.inflate(
						playlistPlayerEntity.res_layout_playlist_player_list_item,
						parent, false);

				holder.txtvwTitle = (TextView) convertView
						.findViewById(playlistPlayerEntity.res_id_txtvwSongTitle);
				holder.txtvwArtist = (TextView) convertView
						.findViewById(playlistPlayerEntity.res_id_txtvwSongArtist);
				holder.imgvwListPlay = (ImageView) convertView
						.findViewById(playlistPlayerEntity.res_id_imgvwListPlayPause);

				// The favourite icon is looked up only when favourites are enabled. Otherwise the
				// holder field stays null, and later binds touch it only under the same flag.
				if (playlistPlayerEntity.Favourite_Required) {
					holder.imgvwFavouriteIcon = (ImageView) convertView
							.findViewById(playlistPlayerEntity.res_id_favourite_icon);
				}

				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is printed and swallowed, and the row is still returned,
		// possibly with partly stale content.
		try {
			SetControlsAsPerSongStatus(holder, position, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Set respective Title and Artist text, colour and favourite status of
	 * the song at the given position
	 */
	private void SetControlsAsPerSongStatus(ViewHolder vwHolder, int position,
			View convertView) {
		String strURL = alAudio.get(position).getStrSLink();

		/**
		 * Set TypeFaces of all the controls
		 */
		if (typeface != null) {
			vwHolder.txtvwTitle.setTypeface(typeface);
			vwHolder.txtvwArtist.setTypeface(typeface);
		}
		/**
		 * Set the Song title and Artist with playing track as highlighted
		 */
		vwHolder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		vwHolder.txtvwArtist.setText(alAudio.get(position).getStrArtist());

		// The normal colour is reset on every bind so that a recycled row does not keep the
		// highlight from a song it showed before.
		vwHolder.txtvwTitle
				.setTextColor(playlistPlayerEntity.res_color_item_normal);

		// Check if there is no Artist name then set its visibility to gone
		if (alAudio.get(position).getStrArtist() == null)
			vwHolder.txtvwArtist.setVisibility(View.GONE);
		else {
			// An empty artist name is hidden just like a null one, so the title row does not keep
			// a blank line.
			if (alAudio.get(position).getStrArtist().equalsIgnoreCase(""))
				vwHolder.txtvwArtist.setVisibility(View.GONE);
			else
				vwHolder.txtvwArtist.setVisibility(View.VISIBLE);
		}
		/**
		 * Always show the play icon
		 */
		vwHolder.imgvwListPlay.setVisibility(View.VISIBLE);

		if (BaseActivity.mediaPlayer != null) {
			// Check if song is playing
			if (BaseActivity.mediaPlayer.isPlaying()) {
				// iPosition is compared with the mapped alAudio index and not the on-screen row,
				// so after a drag the highlight stays on the playing song.
				if (BaseActivity.iPosition == position) {

					// The highlight appears only when the shown list belongs to the same artist as
					// the player and FAVOURITE_LIST_ID is not 1. In every other case the title
					// keeps the normal colour.
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID
							&& FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
						vwHolder.txtvwTitle
								.setTextColor(playlistPlayerEntity.res_color_item_highlight);
					} else {
						vwHolder.txtvwTitle
								.setTextColor(playlistPlayerEntity.res_color_item_normal);
					}

				} else {
					vwHolder.txtvwTitle
							.setTextColor(playlistPlayerEntity.res_color_item_normal);
				}
			} else if (BaseActivity.bSongPaused) {
			}
		}

		/**
		 * Check if Favourite is Required or not
		 */
		if (playlistPlayerEntity.Favourite_Required) {
			/**
			 * Set Visibility of Favourite Icon for each list item to VISIBLE
			 */
			vwHolder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);

			/**
			 * To retrieve Song information from Favourite Songs table
			 */
			AudioCls audioCls = databaseHelper.getSong(strURL);

			/**
			 * Check and show Favourite Song. If current item is already
			 * present in Favourite Table then Favourite icon is set to Selected
			 * state else it will be Unselected icon.
			 */
			if (audioCls != null)
				vwHolder.imgvwFavouriteIcon
						.setImageResource(playlistPlayerEntity.res_drawable_favourite_selected);
			else
				vwHolder.imgvwFavouriteIcon
						.setImageResource(playlistPlayerEntity.res_drawable_favourite_normal);

			/**
			 * Toggle the current song in the Favourite Songs table in
			 * SQLite Database
			 */
			vwHolder.imgvwFavouriteIcon
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// position is the alAudio index captured when this row was bound. A
							// recycled row gets a new listener on every bind, so a click always
							// acts on the song shown at that time.
							AudioCls audioCls = alAudio.get(position);

							// The table is checked again at click time and not reused from the
							// bind, so the toggle follows whatever is currently stored for this
							// link.
							if (databaseHelper.getSong(audioCls.getStrSLink()) != null) {
								vwHolder.imgvwFavouriteIcon
										.setImageResource(playlistPlayerEntity.res_drawable_favourite_normal);
								databaseHelper.deleteSong(audioCls);
								Toast.makeText(cntxtAdapter,
										"Song Removed from Favourites",
										Toast.LENGTH_LONG).show();
								activity.refreshPlayerList();
							} else {
								vwHolder.imgvwFavouriteIcon
										.setImageResource(playlistPlayerEntity.res_drawable_favourite_selected);
								databaseHelper.addSong(audioCls);
								Toast.makeText(cntxtAdapter,
										"Song Added to Favourites",
										Toast.LENGTH_LONG).show();

								activity.refreshPlayerList();
							}

						}
					});
		}
	}

	/**
	 * set up array
	 */
	private void setup(int size) {
		mPosition = new int[size];
		for (int i = 0; i < size; i++) {
			mPosition[i] = i;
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
		// Always reports non-empty, even when getCount returns 0.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void onItemDrag(DragNDropListView parent, View view, int position,
			long id) {

	}

	@Override
	public void onItemDrop(DragNDropListView parent, View view,
			int startPosition, int endPosition, long id) {
		MyLog.d("playlistlistadapter", "DND onItemDrop: startPosition="
				+ startPosition + "; endPosition" + endPosition + "; id=" + id);
		// Removes the row at startPosition and reinserts it at endPosition; the rows in between
		// shift one place toward the gap. Example: with [0,1,2,3], a drop from 0 to 2 gives
		// [1,2,0,3]. Only mPosition changes, and alAudio keeps its order.
		int position = mPosition[startPosition];
		if (startPosition < endPosition) {
			for (int i = startPosition; i < endPosition; i++) {
				mPosition[i] = mPosition[i + 1];
			}
		} else if (endPosition < startPosition) {
			for (int i = startPosition; i > endPosition; i--) {
				mPosition[i] = mPosition[i - 1];
			}
		}
		mPosition[endPosition] = position;
	}

	/**
	 * Used for setting Typeface when user changes
	 */
	public void setTypeface(Typeface tf) {
		typeface = tf;
	}

	public class ViewHolder {
		public ImageView imgvwFavouriteIcon;
		public ImageView imgvwListPlay;
		public TextView txtvwArtist;
		public TextView txtvwTitle;
	}

}
