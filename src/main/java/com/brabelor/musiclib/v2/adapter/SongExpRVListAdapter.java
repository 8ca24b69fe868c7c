/*
 * Binds a list of AudioCls songs to expandable rows, taking every layout id, drawable, colour and
 * feature flag from a SongExpListEnt. onCreateViewHolder inflates the configured row layout, and
 * ViewHolder finds its views by the ids in that entity. onBindViewHolder first decides whether the
 * row's child panel is shown, using the adapter-wide isExpanded/iExpPosition pair, then calls
 * updateSongControls. That method fills the text, title highlight, download-state controls and
 * favourite icon, and wires the action buttons. Play, share, download, cancel, callertune and
 * ringtone taps go to ItemControlListener with the row position and song link, while favourites
 * are toggled directly in DatabaseHelper_Favourites.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;

import java.util.ArrayList;

public class SongExpRVListAdapter extends RecyclerView.Adapter<SongExpRVListAdapter.ViewHolder> {

    /**
     * Together with iExpPosition, decides which single row shows its child panel on the next bind;
     * while false every row is collapsed whatever iExpPosition holds.
     */
    boolean		         				isExpanded		    = false;
    /**
     * Adapter position of the last tapped row; it only selects an expanded row while isExpanded is
     * true.
     */
    int									iExpPosition	   = 0;
    Context								context;

    ItemControlListener 				itemControlListener;
    SongExpListEnt						songExpListEnt;
    /**
     * Kept by reference and may be null, in which case getItemCount reports no rows.
     */
    ArrayList<AudioCls> 				alAudio;

    Utilities 							mUtilities;
    DownloadManager						downloadManager;

    //Database related
    DatabaseHelper_Favourites 			databaseHelper;

    /**
     * Null until onAttachedToRecyclerView runs; only collapseOthers reads it.
     */
    RecyclerView                        recyclerView;

    /**
     * Caches the row's views once per inflated layout, so binding does not have to search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout                linlayChildView;
        public TextView             txtvwSongTitle;
        public TextView             txtvwSongArtist;
        public ProgressBar 			progBarDownload;
        public TextView				txtvwPosThisWeek;
        public TextView             txtvwPosLastWeek;
        public ImageView            imgvwSelector;
        public TextView				txtvwSongPlay;
        public TextView				txtvwSongDownload;
        public TextView				txtvwDownloadCancel;
        public TextView				txtvwSetRingtone;
        public TextView				txtvwFavouriteIcon;
        public TextView 			txtvwSongCallertune;
        public ImageView            imgvwSongShare;

        final SongExpRVListAdapter adapter;

        /**
         * songExpListEnt must already be set on the adapter, because every view id comes from it;
         * an id missing from the inflated layout leaves that field null.
         */
        public ViewHolder(SongExpRVListAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;

            txtvwSongTitle      = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist     = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongArtist);
            progBarDownload     = (ProgressBar)view.findViewById(adapter.songExpListEnt.res_id_progBarDownload);
            txtvwPosThisWeek    = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwPosThisWeek);
            txtvwPosLastWeek    = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwPosLastWeek);
            imgvwSelector       = (ImageView)  view.findViewById(adapter.songExpListEnt.res_id_imgvwSelector);
            txtvwSongPlay       = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongPlay);
            txtvwSongDownload   = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongDownload);
            txtvwDownloadCancel = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongCancel);
            txtvwSetRingtone    = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongRingtone);
            txtvwFavouriteIcon  = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongFavourite);
            txtvwSongCallertune = (TextView)   view.findViewById(adapter.songExpListEnt.res_id_txtvwSongCallertune);
            linlayChildView     = (LinearLayout)  view.findViewById(adapter.songExpListEnt.res_id_linlayChildView);
            imgvwSongShare      = (ImageView)  view.findViewById(adapter.songExpListEnt.res_id_imgvwSongShare);
        }
    }

    /**
     * One Utilities and one DatabaseHelper_Favourites are built from the context here and reused
     * for every row and click.
     */
    public SongExpRVListAdapter(Context context,SongExpListEnt songExpListEnt,ArrayList<AudioCls> alAudio,DownloadManager downloadManager,ItemControlListener itemControlListener)
    {
        this.context = context;
        this.songExpListEnt = songExpListEnt;

        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;

        mUtilities = new Utilities(context);
        //Initing database related
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    @Override
    public int getItemCount()
    {
        // A null list is treated as empty rather than failing.
        return (alAudio != null) ? alAudio.size() : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so collapseOthers can reach the layout manager and child views.
        this.recyclerView = recyclerView;
    }

    /**
     * Listeners created here capture position and strSLink as they were at bind time; a later
     * rebind replaces them with current values.
     */
    private void updateSongControls(final ViewHolder holder,final int position){

        // The song link is the key for the download status, the progress map in BaseAct and the
        // favourites lookup below.
        final String strSLink= alAudio.get(position).getStrSLink();
        DownloadManager.Status status = downloadManager.getStatus(strSLink);

        final String strTitle = alAudio.get(position).getStrTitle();
        holder.txtvwSongTitle.setText(strTitle);

        // bShowAlbumName picks the album as subtitle, otherwise the artist.
        String strAlbum;
        if(songExpListEnt.bShowAlbumName)
            strAlbum = alAudio.get(position).getStrAlbum();
        else
            strAlbum = alAudio.get(position).getStrArtist();
        holder.txtvwSongArtist.setText(strAlbum);
        // A null or empty subtitle is set to GONE so it takes no space in the row.
        if(strAlbum != null && !strAlbum.equals(""))
            holder.txtvwSongArtist.setVisibility(View.VISIBLE);
        else
            holder.txtvwSongArtist.setVisibility(View.GONE);

        // ""+ turns the chart position int into text; positions are only written when the entity
        // asks for them.
        if(songExpListEnt.PositionThisWeek_Required)
            holder.txtvwPosThisWeek.setText(""+alAudio.get(position).getiPosThisWeek());
        if(songExpListEnt.PositionThisWeek_Required)
            holder.txtvwPosLastWeek.setText(""+alAudio.get(position).getiPosLastWeek());

        // Reads the child panel visibility, so onBindViewHolder must set that visibility before
        // calling this method or the selector icon would show the previous row's state.
        if(songExpListEnt.Selector_Required){
            if(holder.linlayChildView.getVisibility() == View.VISIBLE)
                holder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_selected);
            else
                holder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_normal);
        }

        // The title is highlighted only while media is actually playing, the row index matches
        // BaseAct.iPosition and the titles match ignoring case. When playback is paused or there
        // is no player, the title keeps the normal colour set first.
        holder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
        if(BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                if(BaseAct.iPosition == position)
                {
                    // Beyond the rules already noted, highlighting also requires LIST_ARTIST_ID to
                    // equal BASE_ARTIST_ID and FAVOURITE_LIST_ID to differ from 1; otherwise the
                    // normal colour is used.
                    if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
                        if (strTitle.equalsIgnoreCase(BaseAct.strSongTitle))
                            holder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_highlight);
                        else
                            holder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
                    } else
                        holder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
                }
                else
                    holder.txtvwSongTitle.setTextColor(songExpListEnt.res_color_item_normal);
            } else if (BaseAct.bSongPaused) {

            }
        }

        // Overwrites the texts set above with upper-case copies; subtitle visibility was already
        // decided from the original string.
        if(songExpListEnt.setAllCaps){
            if(strAlbum != null)
                holder.txtvwSongArtist.setText(strAlbum.toUpperCase());
            holder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle().toUpperCase());
        }

        // The typeface goes onto the six action labels only when the flag is set and a typeface
        // was supplied.
        if(songExpListEnt.Typeface_Required){
            if(songExpListEnt.typeface != null){
                holder.txtvwSongPlay.setTypeface(songExpListEnt.typeface);
                holder.txtvwSongDownload.setTypeface(songExpListEnt.typeface);
                holder.txtvwDownloadCancel.setTypeface(songExpListEnt.typeface);
                holder.txtvwSetRingtone.setTypeface(songExpListEnt.typeface);
                holder.txtvwFavouriteIcon.setTypeface(songExpListEnt.typeface);
                holder.txtvwSongCallertune.setTypeface(songExpListEnt.typeface);
            }
        }

        //Initialize download tv
        if(status == DownloadManager.Status.INCOMPLETE) {
            // Every status branch sets visibilities explicitly because holders are recycled; the
            // progress reset to 0 keeps a reused row from showing another song's progress.
            holder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            holder.txtvwSetRingtone.setVisibility(View.INVISIBLE);
            holder.txtvwSongDownload.setVisibility(View.VISIBLE);
            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setProgress(0);
        }
        // A finished download swaps the download action for the ringtone action.
        if(status == DownloadManager.Status.COMPLETE){

            holder.txtvwSetRingtone.setVisibility(View.VISIBLE);
            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            holder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setProgress(0);
        }
        // A queued song shows only the cancel action.
        if(status == DownloadManager.Status.IN_QUEUE){

            holder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            holder.txtvwSetRingtone.setVisibility(View.INVISIBLE);
        }

        // Progress comes from BaseAct.progressMapBase keyed by link. A value from 0 to 99 shows
        // the bar, for example 42 draws it at 42; any other value, such as 100, hides the bar but
        // keeps cancel visible; no entry hides both bar and cancel.
        if(status == DownloadManager.Status.IN_PROGRESS) {
            if (BaseAct.progressMapBase.containsKey(strSLink)) {
                int progressval = BaseAct.progressMapBase.get(strSLink);
                {
                    if(progressval>=0&&progressval<100) {
                        holder.progBarDownload.setVisibility(View.VISIBLE);
                        holder.progBarDownload.setProgress(progressval);
                        holder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                    }
                    else{
                        holder.progBarDownload.setVisibility(View.INVISIBLE);
                        holder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                    }
                    holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
                }
            } else{
                holder.progBarDownload.setVisibility(View.INVISIBLE);
                holder.progBarDownload.setProgress(0);
                holder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            }
        }

        // Playing and pausing are left to the listener, which receives the bind-time position and
        // link.
        holder.txtvwSongPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemControlListener.onItemPlayPauseClicked(position, strSLink);
            }
        });


        // The share listener is only installed when the entity enables sharing.
        if(songExpListEnt.Item_Share_Required){
            holder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemShareClicked(position, alAudio.get(position).getStrTitle());
                }
            });
        }

        // A download starts only when three checks pass in order: SD card present, current
        // download list below SongListAct.MAX_DOWNLOADS, and network online. With a limit of N and
        // N entries already listed, the request is refused with a toast. Only on success does the
        // row swap to the cancel action before notifying the listener.
        holder.txtvwSongDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!mUtilities.isSDCardAvailable()) {
                    Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else{

                    if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
                        if (mUtilities.isOnline(context)) {
                            holder.txtvwSongDownload.setVisibility(View.INVISIBLE);
                            holder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                            itemControlListener.onItemDownloadClicked(position, alAudio.get(position).getStrSLink());
                        } else {
                            holder.txtvwSongDownload.setVisibility(View.VISIBLE);
                            // Shows the network toast through Utilities rather than a centred
                            // Toast.
                            if(mUtilities != null) mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "We can not add more than " + BaseAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        holder.txtvwSongDownload.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // Cancel hides itself at once and leaves the rest to the listener; the next bind rebuilds
        // the controls from the download status.
        holder.txtvwDownloadCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
                itemControlListener.onItemCancelClicked(position, strSLink);
            }
        });

        // A non-null result from getSong means the link is stored as a favourite; this lookup runs
        // on every bind.
        if(databaseHelper.getSong(strSLink) != null){

            holder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_selected, 0, 0, 0);
            holder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_selected);

        }else{
            holder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_normal, 0, 0, 0);
            holder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_normal);

        }

        // The database is queried again at click time rather than trusting the icon, so the toggle
        // follows the stored state.
        holder.txtvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AudioCls audio = alAudio.get(position);

                if(databaseHelper.getSong(audio.getStrSLink()) != null){

                    // deleteSong and addSong report success as a boolean; the icon and colour only
                    // change when the write succeeded, and a failure shows a toast instead.
                    if(databaseHelper.deleteSong(audio)){
                        holder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_normal, 0, 0, 0);
                        holder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_normal);
                        Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else
                        Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT).show();

                }
                else{
                    if(databaseHelper.addSong(audio)){
                        Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        holder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_selected, 0, 0, 0);
                        holder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_selected);
                    }
                    else{
                        Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        });

        // Callertune and ringtone handling, like play, is left entirely to the listener.
        holder.txtvwSongCallertune.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemControlListener.onItemCallertuneClicked(position, strSLink);
            }
        });

        holder.txtvwSetRingtone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                itemControlListener.onItemRingtoneClicked(position, strSLink);
            }
        });

    }

    /**
     * Order matters here: the child panel visibility is set before updateSongControls, which reads
     * it for the selector icon.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // For example, with isExpanded true and iExpPosition 4, row 4 shows its panel and every
        // other row is set to GONE; the explicit GONE is needed because a recycled holder may
        // still be expanded.
        if(isExpanded) {
            if (iExpPosition == position) {
                holder.linlayChildView.setVisibility(View.VISIBLE);
            }
            else{
                holder.linlayChildView.setVisibility(View.GONE);
            }
        }
        else{
            holder.linlayChildView.setVisibility(View.GONE);
        }

        // A tap toggles this row. Collapsing still stores the position but clears isExpanded, so
        // no row stays open. Tapping row 2 while row 5 is open expands row 2 and sets iExpPosition
        // to 2.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.linlayChildView.getVisibility() == View.VISIBLE) {
                    holder.linlayChildView.setVisibility(View.GONE);
                    iExpPosition = position;
                    isExpanded = false;
                } else {
                    holder.linlayChildView.setVisibility(View.VISIBLE);
                    iExpPosition = position;
                    isExpanded = true;
                }
                if (songExpListEnt.Selector_Required) {
                    if (isExpanded) {
                        holder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_selected);
                    } else {
                        holder.imgvwSelector.setImageResource(songExpListEnt.res_drawable_selector_normal);
                    }
                }
                // Rebinding every row is what collapses the previously open row, because the
                // shared expansion state has changed.
                notifyDataSetChanged();
            }
        });
        updateSongControls(holder,position);// Update per-item controls like download and favourite icons.

    }

    /**
     * Inflates the layout chosen by the entity without attaching it, since RecyclerView adds the
     * view itself.
     */
    @Override
    public SongExpRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(songExpListEnt.res_layout_exp_song_list_item, parent, false);
        return new SongExpRVListAdapter.ViewHolder(this, v);
    }

    // Rebinds the visible rows other than the given one
    private void collapseOthers(int position){

        // The cast only works with a LinearLayoutManager, and recyclerView is only set once the
        // adapter has been attached.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Both ends of the visible range are included.
        for (int j = manager.findFirstVisibleItemPosition(); j <= manager.findLastVisibleItemPosition(); j++) {
            if (j != position) {
                View visibileItem = recyclerView.getChildAt(j);
                // A missing child view is skipped rather than bound.
                if(visibileItem != null) {
                    // bindViewHolder runs onBindViewHolder again, so the row picks up the current
                    // isExpanded/iExpPosition state.
                    bindViewHolder((ViewHolder) recyclerView.getChildViewHolder(visibileItem), j);
                }
            }
        }
    }
}
