/*
 * Backs a list of playlist names and inflates one row layout whose resource and view ids come from
 * a PlaylistEntity. Each row shows the name and a song count, which it gets by asking a
 * PlaylistRetriever, built on the context's ContentResolver, for all songs of that playlist each
 * time the row is bound. Rows are reused through a ViewHolder kept in the view's tag, and an
 * optional Typeface is applied to both text views.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelor.musiclib.PlaylistAct;
import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.media.PlaylistRetriever;

import java.util.ArrayList;

/**
 * PlayListAdapter is used to display playlist
 */
public class PlayListAdapter extends BaseAdapter{
	ArrayList<String> alPlaylist;
	Context cntxtAdapter;
	private static LayoutInflater inflater = null;
	private Typeface typeface;
	private PlaylistAct activity;
	PlaylistEntity playlistEntity;
	PlaylistRetriever playlistRetriever;
	
	@Override
	public int getCount() {
		// A null list counts as empty here instead of throwing.
		return alPlaylist != null ? alPlaylist.size() : 0;
	}
	
	public PlayListAdapter(ArrayList<String> alPlaylist, Context cntxtAdapter,PlaylistEntity playlistEntity, PlaylistAct activity) {
		this.cntxtAdapter = cntxtAdapter;
		this.playlistEntity = playlistEntity;
		inflater = (LayoutInflater) this.cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.alPlaylist = alPlaylist;
		playlistRetriever = new PlaylistRetriever(cntxtAdapter.getContentResolver());
	}
	
	@Override
	public Object getItem(int position) {
		return alPlaylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they shift when the list changes; hasStableIds reports false
		// to match.
		return position;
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
	public int getItemViewType(int position) {
		return 0;
	}
	/**
	 * Caches a row's two text views so findViewById runs only when the row is first inflated.
	 */
	public static class ViewHolder {
		final PlayListAdapter adapter;

		public ViewHolder(PlayListAdapter adapter){
			this.adapter = adapter;
		}
		public TextView txtvwPlaylistName,txtvwNumOfSongs;
    }
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	/**
	 * Sets the Typeface to TextView used.
	 */
	public void setTypeface(Typeface typeface){
		this.typeface = typeface;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// A null view means there is no row to recycle; inflating with attachToRoot false leaves
		// attaching to the list, and the holder goes into the tag for reuse.
		if (view == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(playlistEntity.res_layout_playlist_list_item,parent, false);
			holder.txtvwPlaylistName = (TextView) view.findViewById(playlistEntity.res_id_txtvwPlaylistName);
			holder.txtvwNumOfSongs = (TextView) view.findViewById(playlistEntity.res_id_txtvwNumOfSongs);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Exceptions while binding, such as a failed song query, are printed and the row is still
		// returned, possibly showing a recycled row's old text.
		try {
			setPlaylistRow(holder, position, view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Shows the playlist name and its number of songs, applying the typeface if set.
	 */
	private void setPlaylistRow(ViewHolder holder, int position,View view) {
		if(typeface!=null){
			holder.txtvwPlaylistName.setTypeface(typeface);
			holder.txtvwNumOfSongs.setTypeface(typeface);
		}
		holder.txtvwPlaylistName.setText(alPlaylist.get(position));
		// The whole song list for this playlist is loaded on every bind just to count it; joining
		// with a string turns the count into text, because setText with a bare int would look it
		// up as a string resource id.
		holder.txtvwNumOfSongs.setText(""+playlistRetriever.getAllSongs(alPlaylist.get(position)).size());
	}
}
