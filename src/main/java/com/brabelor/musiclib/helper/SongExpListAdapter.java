/*
 * Shows a list of AudioCls songs as an expandable list in which each song is one group row (title,
 * artist or album, optional chart positions, download progress, expand marker) with a single child
 * row of action buttons. Both row kinds reuse inflated views through holders stored as view tags,
 * then SetGroupStatus or SetChildStatus repaints the holder. Repainting draws on the
 * DownloadManager's status, the static progress map in SongExpListAct, the player state in
 * BaseActivity and the favourites database. Every layout, view id, colour, drawable and feature
 * flag comes from the SongExpListEntity. Play, download, cancel, ringtone and callertune taps go
 * to the ItemControlListener, while favourite taps update the database here and then call
 * activity.refreshPlayerList().
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongExpListAct;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class SongExpListAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Each element is one group; a null list gives zero groups in getGroupCount, but the other
	 * methods index it without a null check.
	 */
	ArrayList<AudioCls> alAudio; 
	Utilities mUtilities;
	DownloadManager downloadManager;
	SongExpListAct activity;
	
	/**
	 * Supplies every resource id and colour the adapter uses, plus the flags that switch the
	 * optional views and text styling on or off.
	 */
	SongExpListEntity songExpListEntity;	//For All Attributes
	DatabaseHelper_Favourites databaseHelper;
	
	/**
	 * Stays null until setItemControlListener is called; the click handlers call it without a null
	 * check.
	 */
	ItemControlListener controlListener;
	
	public SongExpListAdapter(Context context, ArrayList<AudioCls> alAudio, SongExpListEntity songExpListEntity, DownloadManager downloadManager, SongExpListAct activity) {
		this.context = context;
		this.alAudio = alAudio;
		this.songExpListEntity = songExpListEntity;
		this.downloadManager = downloadManager;
		this.activity = activity;
		mUtilities = new Utilities(context);
		databaseHelper = new DatabaseHelper_Favourites(context);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Ignores childPosition because each group has exactly one child, so the child's data is
		// the group song's artist.
		return alAudio.get(groupPosition).getStrArtist();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild holder;
		
		if(convertView == null){
			holder = new ViewHolderChild();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Passing parent with false gives the inflated row the parent's layout params without
			// attaching it, leaving the list to add the row itself.
			convertView = inflater.inflate(songExpListEntity.res_layout_exp_list_child_item, parent, false);
			
				holder.txtvwSongPlay = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongPlay);
				holder.txtvwSongDownload = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongDownload);
				holder.txtvwSongCancel = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongCancel);
				holder.txtvwSongRingtone = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongRingtone);
				holder.txtvwSongFavourite = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongFavourite);
				holder.txtvwSongCallertune = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongCallertune);
				
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderChild) convertView.getTag();
		}	
		// A failure while binding is only printed, so the recycled or fresh row is still returned
		// with whatever state was set before the exception.
		try {
			SetChildStatus(holder, groupPosition, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per song: the row of action buttons.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return alAudio.get(groupPosition).getStrTitle();
	}

	@Override
	public int getGroupCount() {
		return alAudio==null ? 0: alAudio.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		
		if(convertView == null){
			holder = new ViewHolderGroup();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
			convertView = inflater.inflate(songExpListEntity.res_layout_exp_list_group_item, parent, false);
				
				holder.txtvwSongTitle = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongTitle);
				holder.txtvwSongArtist = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwSongArtist);
				
				// Optional views are looked up only when their flag is set, so the matching holder
				// fields stay null otherwise; SetGroupStatus checks the same flags before touching
				// them.
				if(songExpListEntity.PositionThisWeek_Required){
					holder.txtvwPosThisWeek = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwPosThisWeek);
				}
				
				if(songExpListEntity.PositionLastWeek_Required){
					holder.txtvwPosLastWeek = (TextView) convertView.findViewById(songExpListEntity.res_id_txtvwPosLastWeek);
				}
				
				holder.progBarDownload = (ProgressBar) convertView.findViewById(songExpListEntity.res_id_progBarDownload);
				if(songExpListEntity.Selector_Required){
					holder.imgvwSelector = (ImageView) convertView.findViewById(songExpListEntity.res_id_imgvwSelector);
				}
			convertView.setTag(holder);
		}else{
			holder = (ViewHolderGroup) convertView.getTag();
		}	
		try {
			SetGroupStatus(holder, groupPosition, isExpanded, convertView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change whenever the song list is reordered and cannot
		// be stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row itself takes no selection; its actions come only from the per-button click
		// listeners set in SetChildStatus.
		return false;
	}
	
	/**
	 * Binds one group row: text first, then progress-bar visibility, expand marker and finally the
	 * title colour for the song now playing.
	 */
	private void SetGroupStatus(ViewHolderGroup holder, int groupPosition, boolean isExpanded, View convertView) {
		String strSLink = alAudio.get(groupPosition).getStrSLink();
		DownloadManager.Status status = downloadManager.getStatus(strSLink);
		String strTitle = alAudio.get(groupPosition).getStrTitle();
		holder.txtvwSongTitle.setText(strTitle);
		
		String strArtist = "";
		if(songExpListEntity.bShowAlbumName){
			strArtist = alAudio.get(groupPosition).getStrAlbum();
		}else{
			strArtist = alAudio.get(groupPosition).getStrArtist();
		}
		holder.txtvwSongArtist.setText(strArtist);
		
		// An artist or album that is null or empty hides the view, so the title alone fills the
		// row.
		if(strArtist == null || strArtist.equals("")){
			holder.txtvwSongArtist.setVisibility(View.GONE);
		}else{
			holder.txtvwSongArtist.setVisibility(View.VISIBLE);
		}
		
		// With setAllCaps on, a null artist or album stays hidden and only the title is uppercased.
		if(songExpListEntity.setAllCaps){
			if(strArtist != null)
				holder.txtvwSongArtist.setText(strArtist.toUpperCase());
			// A null title throws here; getGroupView catches it and returns the row half-bound.
			holder.txtvwSongTitle.setText(alAudio.get(groupPosition).getStrTitle().toUpperCase());
		}
		
		if(songExpListEntity.PositionThisWeek_Required){
			// Appending an empty string turns the int chart position into text.
			holder.txtvwPosThisWeek.setText(alAudio.get(groupPosition).getiPosThisWeek()+"");
		}
		
		if(songExpListEntity.PositionLastWeek_Required){
			holder.txtvwPosLastWeek.setText(alAudio.get(groupPosition).getiPosLastWeek()+"");
		}
		
		// On a freshly inflated view getHeight is still zero before layout, so the minimum only
		// takes effect on recycled rows.
		holder.progBarDownload.setMinimumHeight(convertView.getHeight());
		// The status checks below run in order and later steps override earlier ones; for any
		// non-complete status the progress-map block at the end has the final word.
		boolean bDowloadCompleted = status == Status.COMPLETE;
		if(status == Status.COMPLETE){
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		if(status == Status.IN_PROGRESS){
			holder.progBarDownload.setVisibility(View.VISIBLE);
		}
		if(status == Status.INCOMPLETE){
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		if(downloadManager.getDownloadStatus(strSLink) == DownloadStatus.PAUSED){
			holder.progBarDownload.setVisibility(View.INVISIBLE);
		}
		
		if(songExpListEntity.Selector_Required){
			if(isExpanded){
				holder.imgvwSelector.setImageResource(songExpListEntity.res_drawable_selector_selected);
			}else{
				holder.imgvwSelector.setImageResource(songExpListEntity.res_drawable_selector_normal);
			}
		}
		
		// With a map entry of 45 the bar shows 45; an entry of 100, a negative value or no entry
		// hides it, even when the status is IN_PROGRESS.
		if(bDowloadCompleted == false){
			if(SongExpListAct.progressMapBase.containsKey(strSLink)){
				int iProgress = SongExpListAct.progressMapBase.get(strSLink);
				if(0 <= iProgress && iProgress<100){
					holder.progBarDownload.setVisibility(View.VISIBLE);
					holder.progBarDownload.setProgress(iProgress);
				}else{
					holder.progBarDownload.setVisibility(View.INVISIBLE);
				}
			}else{
				holder.progBarDownload.setVisibility(View.INVISIBLE);
			}
		}
		
		//Text Colour Code
		holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
		// Before this check the colour is reset to normal because recycled views may still carry
		// another song's highlight.
		if(BaseActivity.mediaPlayer != null){
			if(BaseActivity.mediaPlayer.isPlaying()){
				// The highlight needs all of the following: playback running, this group's index
				// matching BaseActivity.iPosition, LIST_ARTIST_ID equal to BASE_ARTIST_ID,
				// FAVOURITE_LIST_ID not 1, and the title matching BaseActivity.strTitle ignoring
				// case.
				if(BaseActivity.iPosition == groupPosition){
					if(BaseActivity.LIST_ARTIST_ID == BaseActivity.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1){
						if(strTitle.equalsIgnoreCase(BaseActivity.strTitle)){
							holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_highlight);
						}else{
							holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
						}
					}else{
						holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
					}
				}else{
					holder.txtvwSongTitle.setTextColor(songExpListEntity.res_color_item_normal);
				}
			}else if(BaseActivity.bSongPaused){
				
			}
		}
		//Text Colour Code End
	}

	/**
	 * Binds the action row for one song: button fonts, download/cancel/ringtone visibility from
	 * status and progress, fresh click listeners, and the favourite icon from the database.
	 */
	private void SetChildStatus(final ViewHolderChild holder, final int groupPosition, View convertView) {
		final String strSLink = alAudio.get(groupPosition).getStrSLink();
		final DownloadManager.Status status = downloadManager.getStatus(strSLink);
		
		// The shared typeface is applied only when the flag is set and a typeface is present;
		// otherwise the layout's font stays.
		if(songExpListEntity.Typeface_Required){
			if(songExpListEntity.typeface != null){
				holder.txtvwSongPlay.setTypeface(songExpListEntity.typeface);
				holder.txtvwSongDownload.setTypeface(songExpListEntity.typeface);
				holder.txtvwSongCancel.setTypeface(songExpListEntity.typeface);
				holder.txtvwSongRingtone.setTypeface(songExpListEntity.typeface);
				holder.txtvwSongFavourite.setTypeface(songExpListEntity.typeface);
				holder.txtvwSongCallertune.setTypeface(songExpListEntity.typeface);
			}
		}
		
		final boolean bDowloadCompleted = status == Status.COMPLETE;
		
		// The status blocks and the progress-map block run after this and can override the paused
		// layout.
		if(downloadManager.getDownloadStatus(strSLink) == DownloadStatus.PAUSED){
			holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
			holder.txtvwSongCancel.setVisibility(View.VISIBLE);
		}
		
		//For Download and Ringtone TextView Visibility
		if(status == Status.INCOMPLETE) {
			holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
			holder.txtvwSongRingtone.setVisibility(View.INVISIBLE);
			holder.txtvwSongDownload.setVisibility(View.VISIBLE);
		}
		
		if(status == Status.IN_PROGRESS){
			holder.txtvwSongCancel.setVisibility(View.VISIBLE);
			holder.txtvwSongRingtone.setVisibility(View.INVISIBLE);
			holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
		}
		
		if(status == Status.COMPLETE){
			holder.txtvwSongRingtone.setVisibility(View.VISIBLE);
			holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
			holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
		}
		//For Download and Ringtone TextView Visibility End
		
		//Control Interfaces
		holder.txtvwSongPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				controlListener.onItemPlayPauseClicked(groupPosition, strSLink);
			}
		});
		
		holder.txtvwSongDownload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order (storage, then queue size against SongListAct.MAX_DOWNLOADS,
				// then network), and the first one that fails stops the download with a message.
				if(mUtilities.isSDCardAvailable()){
					if( downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS){
						if(mUtilities.isOnline(context)){
							// The buttons swap before the listener is told, so the row shows
							// cancel at once rather than waiting for the next status-driven bind.
							holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
							holder.txtvwSongCancel.setVisibility(View.VISIBLE);
							// The link is read again from alAudio at tap time, not taken from the
							// captured strSLink.
							controlListener.onItemDownloadClicked(groupPosition, alAudio.get(groupPosition).getStrSLink());
						}else{
							holder.txtvwSongDownload.setVisibility(View.VISIBLE);
							if (mUtilities != null) {
								mUtilities.showDialog(AppConstants.NetworkNotAvailable, context);
							}
						}
					}else{
						Toast toast = Toast.makeText(context, "We can not add more than "+SongListAct.MAX_DOWNLOADS+" files for downloading.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						holder.txtvwSongDownload.setVisibility(View.VISIBLE);
					}
				} else{
					Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
		holder.txtvwSongCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the cancel button is hidden here; the download button reappears on the next
				// bind once the status changes.
				holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
				controlListener.onItemCancelClicked(groupPosition, strSLink);
			}
		});
		
		// For non-complete songs the progress map decides: an entry of 30 shows cancel and hides
		// download, an entry of 100 hides both, and no entry hides cancel while leaving download
		// as set above.
		if(bDowloadCompleted == false){
			if(SongExpListAct.progressMapBase.containsKey(strSLink)){
				int iProgress = SongExpListAct.progressMapBase.get(strSLink);
				if(0 <= iProgress && iProgress<100){
					holder.txtvwSongCancel.setVisibility(View.VISIBLE);
				}else{
					holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
				}
				holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
			}else{
				holder.txtvwSongCancel.setVisibility(View.INVISIBLE);
			}
		}
		
		// A non-null row from the favourites database, looked up by link, marks the song as a
		// favourite.
		if (databaseHelper.getSong(strSLink) != null) {
			holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected, 0, 0, 0);
			holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);
		} else {
			holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0, 0, 0);
			holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);
		}
		
		holder.txtvwSongFavourite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The song is looked up again at click time by groupPosition, so the row acts on
				// whatever song sits at that index when tapped.
				AudioCls audioCls = alAudio.get(groupPosition);
				
				// Toggles membership; on success the icon and colour flip and the activity
				// refreshes its player list, while on failure only a toast appears and the icon
				// stays unchanged.
				if (databaseHelper.getSong(audioCls.getStrSLink()) != null) {					
					if (databaseHelper.deleteSong(audioCls)) {
						holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_normal, 0, 0, 0);
						holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_normal);
						Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						activity.refreshPlayerList();
					} else {
						Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT).show();
					}
				} else {					
					if (databaseHelper.addSong(audioCls)) {
						Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						holder.txtvwSongFavourite.setCompoundDrawablesWithIntrinsicBounds(songExpListEntity.res_drawable_favourite_selected, 0, 0, 0);
						holder.txtvwSongFavourite.setTextColor(songExpListEntity.res_color_favourite_selected);
						activity.refreshPlayerList();
					} else {
						Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				
				}
			}
		});
					
		// Callertune and ringtone taps are forwarded unchanged with this row's position and link.
		holder.txtvwSongCallertune.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				controlListener.onItemCallertuneClicked(groupPosition, strSLink);
			}
		});
		
		holder.txtvwSongRingtone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				controlListener.onItemRingtoneClicked(groupPosition, strSLink);					
			}
		});
	}

	/**
	 * Must be called before any child's play, download, cancel, ringtone or callertune button is
	 * tapped.
	 */
	public void setItemControlListener(ItemControlListener listener){
		this.controlListener = listener;
	}

	/**
	 * ViewHolderChild - ViewHolder class for the child rows of SongExpListAdapter
	 */
	public class ViewHolderChild{
		/**
		 * All six buttons are looked up on each inflate, so none of these fields is null after
		 * getChildView creates the holder.
		 */
		public TextView txtvwSongPlay, txtvwSongDownload, txtvwSongCancel, txtvwSongRingtone, txtvwSongFavourite, txtvwSongCallertune;
	}

	/**
	 * ViewHolderGroup - ViewHolder class for the group rows of SongExpListAdapter
	 */
	public class ViewHolderGroup{	
		/**
		 * The two position fields stay null unless their PositionThisWeek_Required or
		 * PositionLastWeek_Required flag was set when the row was inflated.
		 */
		public TextView txtvwSongTitle, txtvwSongArtist, txtvwPosThisWeek, txtvwPosLastWeek;
		public ProgressBar progBarDownload;
		/**
		 * Stays null unless Selector_Required was set when the row was inflated.
		 */
		public ImageView imgvwSelector;
	}
}
