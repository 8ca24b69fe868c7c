/*
 * Binds a list of songs to list rows whose layout, view ids, colours and drawables all come from a
 * MusicPlayerEntity, so the same adapter can serve different screens. getView inflates a row or
 * reuses a recycled one through a ViewHolder kept in its tag, then SetControlsAsPerSongStatus
 * fills in the title and artist and highlights the playing row using static playback state held on
 * BaseActivity. When favourites are enabled, the row also shows a toggle backed by
 * DatabaseHelper_Favourites, keyed on the song's link. A tap on that toggle writes to the
 * database, shows a toast and asks the owning MusicPlayerAct to refresh its list.
 */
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
import com.brabelor.musiclib.MusicPlayerAct;
import com.brabelor.musiclib.entity.MusicPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class MusicPlayerListAdapter extends BaseAdapter
{
	/**
	 * Static and shared by every instance, and reassigned from the newest context each time an
	 * adapter is built.
	 */
	private static LayoutInflater inflater = null;
	Context cntxtAdapter;
	ArrayList<AudioCls> alAudio;
	ArrayList<AudioCls> alFavouriteAudio;
	private Typeface typeface;
	Utilities mUtilities;
	MusicPlayerEntity musicPlayerEntity;
	DatabaseHelper_Favourites databaseHelper;
	MusicPlayerAct activity;
	Typeface SongFont,AlbumFont;
	
	/**
	 * The song list is stored as passed and not copied, so changes the caller makes to it show up
	 * on the next redraw.
	 */
	public MusicPlayerListAdapter(ArrayList<AudioCls> alAudio,Context context, MusicPlayerEntity musicPlayerEntity,MusicPlayerAct act)
	{
		this.cntxtAdapter=context;
		this.alAudio=alAudio;
		this.musicPlayerEntity=musicPlayerEntity;
		alFavouriteAudio = new ArrayList<AudioCls>();
		inflater = (LayoutInflater) cntxtAdapter
			    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mUtilities=new Utilities(context);
		activity = act;
		databaseHelper = new DatabaseHelper_Favourites(cntxtAdapter);
	}
	
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows instead of failing.
		if(alAudio!=null)
			return alAudio.size();
		else
			return 0;	
	}

	@Override
	public Object getItem(int position)
	{
		return alAudio.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return alAudio.get(position).getiId();
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent)
	{
		final ViewHolder viewholder;
		View mVwRow = convertView; 
		
		
		// A new row is inflated only when there is no recycled view; the favourite icon is looked
		// up only when Favourite_Required is set, so it stays null otherwise and is touched only
		// under the same flag.
		if(convertView == null)
		{
		    viewholder = new ViewHolder();
			mVwRow = inflater.inflate(musicPlayerEntity.res_layout_music_player_list_item, parent, false);
			viewholder.txtvwTitle = (TextView) mVwRow.findViewById(musicPlayerEntity.res_id_txtvwSongTitle);
			viewholder.txtvwArtist = (TextView) mVwRow.findViewById(musicPlayerEntity.res_id_txtvwSongArtist);
			viewholder.imgvwListPlay = (ImageView) mVwRow.findViewById(musicPlayerEntity.res_id_imgvwListPlayPause);
			
			if(musicPlayerEntity.Favourite_Required)
			{
				viewholder.imgvwFavouriteIcon = (ImageView) mVwRow.findViewById(musicPlayerEntity.res_id_favourite_icon);
			}
			
			mVwRow.setTag(viewholder);
			
		}
		else
		{
			viewholder=(ViewHolder) mVwRow.getTag();
		}
		
		// Binding errors are printed and swallowed so the row is still returned, though a recycled
		// row may then keep content from an earlier position.
		try
		{
			SetControlsAsPerSongStatus(viewholder, position,mVwRow);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return mVwRow;
	}
	
	private void SetControlsAsPerSongStatus(final ViewHolder holder,final int position,View mVwRow) throws Exception
	{

		// Once a typeface has been applied to a recycled view it stays there, because it is never
		// reset when null.
		if (typeface != null) {
			holder.txtvwTitle.setTypeface(typeface);
			holder.txtvwArtist.setTypeface(typeface);
		}

		holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
		holder.txtvwArtist.setText(alAudio.get(position).getStrArtist());

		// The colour is reset to normal first because a recycled row may still carry the highlight
		// from another position.
		holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_normal);

		// The artist line is hidden when the artist is null or empty.
		if (alAudio.get(position).getStrArtist() == null)
			holder.txtvwArtist.setVisibility(View.GONE);
		else if (alAudio.get(position).getStrArtist()
				.equalsIgnoreCase(""))
			holder.txtvwArtist.setVisibility(View.GONE);
		else
			holder.txtvwArtist.setVisibility(View.VISIBLE);

		holder.imgvwListPlay.setVisibility(View.VISIBLE);

		// The highlight needs a player that is playing, iPosition equal to this row, matching
		// artist ids and a favourite list id other than 1; for example, while playing with
		// iPosition 3 on a matching list, row 3 is highlighted and row 4 stays normal. When
		// playback is paused or stopped, the normal colour set above is kept.
		if (BaseActivity.mediaPlayer != null) {
			if (BaseActivity.mediaPlayer.isPlaying()) {
				if (BaseActivity.iPosition == position) {
					if (BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID&&FavouriteListActivity.FAVOURITE_LIST_ID!=1) {
						holder.txtvwTitle
								.setTextColor(musicPlayerEntity.res_color_item_highlight);
					}
					else
					{
						holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_normal);
					}
				} else {
					holder.txtvwTitle
							.setTextColor(musicPlayerEntity.res_color_item_normal);
				}
			} else if (BaseActivity.bSongPaused == true) {
			}
		}
		
		if(musicPlayerEntity.Favourite_Required)
		{
			holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
			// The favourites table is queried by the song link each time a row is bound.
			AudioCls audioCls = databaseHelper.getSong(alAudio.get(position).getStrSLink());
			if(audioCls!=null)
				holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_selected);
			else
				holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_normal);
			
			// The listener is replaced on every bind so that a recycled icon acts on the position
			// it now shows.
			holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					AudioCls audio = alAudio.get(position);
					// The database is queried again at click time instead of reusing the bind-time
					// result, so the toggle follows the stored state.
					AudioCls storedFavourite = databaseHelper.getSong(audio.getStrSLink());
					if(storedFavourite!=null)
					{
						holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_normal);
						databaseHelper.deleteSong(audio);
						String strSongRemove="Song Removed from Favourites";
						Toast.makeText(cntxtAdapter, strSongRemove,Toast.LENGTH_LONG).show();
						activity.refreshPlayerList();
					}
					else
					{
						holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_selected);
						databaseHelper.addSong(audio);
						String strSongAdd="Song Added to Favourites";
						Toast.makeText(cntxtAdapter, strSongAdd,Toast.LENGTH_LONG).show();
						activity.refreshPlayerList();
						
					} 
					    
				}
			});
		}
	}
	
	@Override
	public int getViewTypeCount()
	{
		// A single view type, which matches getItemViewType always returning 0.
		return 1;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	/**
	 * The new typeface takes effect only on rows bound after this call.
	 */
	public void setTypeface(Typeface tf)
	{
		this.typeface = tf;
	}

	/**
	 * Caches each row's child views so they are looked up only once per inflated row.
	 */
	public class ViewHolder
	{
		public TextView txtvwTitle,txtvwArtist;
		public  ImageView imgvwListPlay,imgvwFavouriteIcon;
	}

}
