/*
 * Binds a list of favourite songs to RecyclerView rows. Each bind fills title and artist or album,
 * colours the playing row, and sets the play, download, cancel and favourite controls according to
 * the FavouriteListEnt flags and the DownloadManager status for the song's link. Taps are passed
 * on: row taps to OnRVItemClickListener, control taps to ItemControlListener, while removing a
 * favourite is done here through DatabaseHelper_Favourites and then reported through the optional
 * AdapterListener so the screen can reload the list.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/**
 * Adapter of the favourite songs. Layout, view ids, colours, drawables and which row controls are
 * shown come from the FavouriteListEnt passed in.
 */
public class FavouriteRVListAdapter extends RecyclerView.Adapter<FavouriteRVListAdapter.ViewHolder> {
    Context context;
    FavouriteListEnt favouriteListEnt;
    ArrayList<AudioCls> alAudio;
    DownloadManager downloadManager;
    /**
     * Built per adapter in the constructor; used only for the remove-favourite tap.
     */
    DatabaseHelper_Favourites databaseHelper;
    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    protected Utilities mUtilities;
    /**
     * Optional and null until setAdapterListener; the remove tap checks it before asking for a
     * reload.
     */
    AdapterListener adapterListener;

    public FavouriteRVListAdapter(Context context, FavouriteListEnt favouriteListEnt,
                                  ArrayList<AudioCls> alAudio, DownloadManager downloadManager,
                                  ItemControlListener itemControlListener,
                                  OnRVItemClickListener itemClickListener) {
        super();
        this.context = context;
        this.favouriteListEnt = favouriteListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        mUtilities = new Utilities(context);
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the songs arrive.
        return (alAudio != null) ? alAudio.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it;
        // RecyclerView attaches it itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(favouriteListEnt.res_layout_favourite_list_item, parent, false);
        return new FavouriteRVListAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final FavouriteRVListAdapter.ViewHolder holder, final int i) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports i, the position the row was bound at, not the holder's current position.
                itemClickListener.onItemClick(view, i);
            }
        });

        updateSongControls(holder, i);
    }

    /**
     * Sets every control of the row from the song's download status, so a recycled holder keeps
     * nothing of the row it showed before.
     */
    private void updateSongControls(final ViewHolder holder, final int i) {
        final String sLink = alAudio.get(i).getStrSLink();
        // Status is looked up by the song's link, so two rows with the same link show the same
        // download state.
        final DownloadManager.Status mStatus = downloadManager.getStatus(sLink);

        holder.txtvwSongTitle.setText(alAudio.get(i).getStrTitle());
        // bShowAlbumName picks the second line: true shows the album, false the artist.
        String strSong = favouriteListEnt.bShowAlbumName ? alAudio.get(i).getStrAlbum() : alAudio.get(i).getStrArtist();
        holder.txtvwSongArtist.setText(strSong);
        // A null or empty second line is hidden with GONE so it takes no space in the row.
        if (strSong != null && !strSong.equalsIgnoreCase("")) {
            holder.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            holder.txtvwSongArtist.setVisibility(View.GONE);
        }

        // The playing row of the favourites is highlighted only while the favourites are the
        // list that plays.
        if (BaseAct.mediaPlayer != null && BaseAct.mediaPlayer.isPlaying() && BaseAct.iPosition == i
                && FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
            holder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_highlight);
        } else {
            holder.txtvwSongTitle.setTextColor(favouriteListEnt.res_color_item_normal);
        }

        // The flag is the same for every row, so it never differs between binds; when false, the
        // icon keeps the layout's visibility and gets no listener.
        if (favouriteListEnt.Item_Play_Pause_Required) {
            holder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            holder.imgvwSongPlayPause.setImageResource(favouriteListEnt.res_drawable_list_play);
            holder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemPlayPauseClicked(i, sLink);
                }
            });
        }

        if (favouriteListEnt.Item_Download_Required) {
            // COMPLETE and INCOMPLETE hide progress and cancel; COMPLETE also hides the download
            // icon, while INCOMPLETE shows it so the download tap below is offered again.
            if (mStatus == DownloadManager.Status.COMPLETE || mStatus == DownloadManager.Status.INCOMPLETE) {
                holder.progBarDownload.setVisibility(View.INVISIBLE);
                holder.progBarDownload.setProgress(0);
                holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                holder.imgvwSongDownload.setVisibility(mStatus == DownloadManager.Status.COMPLETE ? View.INVISIBLE : View.VISIBLE);
            } else {
                // IN_QUEUE or IN_PROGRESS: the cancel icon, and the progress BaseAct keeps by link.
                Integer progress = BaseAct.progressMapBase.get(sLink);
                // Progress shows only while IN_PROGRESS with a stored value from 0 to 99: a stored
                // 42 draws a bar at 42, while 100, a missing value or IN_QUEUE hide the bar at 0.
                if (mStatus == DownloadManager.Status.IN_PROGRESS && progress != null && progress >= 0 && progress < 100) {
                    holder.progBarDownload.setVisibility(View.VISIBLE);
                    holder.progBarDownload.setProgress(progress);
                } else {
                    holder.progBarDownload.setVisibility(View.INVISIBLE);
                    holder.progBarDownload.setProgress(0);
                }
                holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            }

            holder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: external storage, then the cap on queued downloads,
                    // then network; the first that fails shows its message and nothing is started.
                    if (!mUtilities.isSDCardAvailable()) {
                        showToast(AppConstants.SDCardNotAvailable);
                        return;
                    }
                    // With SongListAct.MAX_DOWNLOADS at n and n entries already in the download
                    // list, the tap is refused.
                    if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
                        if (mUtilities.isOnline(context)) {
                            // The icon is hidden before handing off, so the row shows no download
                            // control until the next bind sets it from the new status.
                            holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                            itemControlListener.onItemDownloadClicked(i, sLink);
                        } else {
                            // This message goes through Utilities' own toast rather than the
                            // centred showToast below.
                            mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    } else {
                        showToast("We cannot add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.");
                    }
                }
            });

            holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides itself before handing off; the next bind restores whatever the new
                    // status calls for.
                    holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(i, sLink);
                }
            });
        }

        if (favouriteListEnt.Item_Favourite_Required) {
            holder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            // Starts in the selected state on every bind.
            holder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_selected);
            holder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row here is a favourite, so the tap removes it and the list reloads.
                    if (databaseHelper.deleteSong(alAudio.get(i))) {
                        // The icon switches at once; if no AdapterListener is set, the removed
                        // song stays listed with this icon until the adapter's data changes.
                        holder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_normal);
                        showToast("Song Removed from Favourites");
                        if (adapterListener != null)
                            adapterListener.refreshAdapter();
                    } else {
                        showToast("Unable to remove Song from Favourites");
                    }
                }
            });
        }
    }

    /**
     * Shows a short toast centred on screen rather than at the default bottom position.
     */
    void showToast(String strMessage) {
        Toast toast = Toast.makeText(context, strMessage, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * An inner, non-static class so it can read favouriteListEnt's view ids; the views are looked
     * up once per holder, not on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtvwSongTitle;
        public TextView txtvwSongArtist;
        public ImageView imgvwSongPlayPause;
        public ProgressBar progBarDownload;
        public ImageView imgvwSongDownload;
        public ImageView imgvwDownloadCancel;
        public ImageView imgvwSongFavourite;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById gives null for an id absent from the row layout; title and artist are
            // used on every bind, while the other views are touched only under their flags.
            txtvwSongTitle = (TextView) itemView.findViewById(favouriteListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) itemView.findViewById(favouriteListEnt.res_id_txtvwSongArtist);
            imgvwSongPlayPause = (ImageView) itemView.findViewById(favouriteListEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) itemView.findViewById(favouriteListEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) itemView.findViewById(favouriteListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) itemView.findViewById(favouriteListEnt.res_id_imgvwDownloadCancel);
            imgvwSongFavourite = (ImageView) itemView.findViewById(favouriteListEnt.res_id_imgvwSongFavourite);
        }
    }
}
