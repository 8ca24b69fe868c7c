/*
 * Binds a list of AudioCls songs to RecyclerView rows whose layout, view ids, colours, drawables
 * and visible controls all come from a SongListEnt configuration. On each bind, the row looks up
 * its song's download status in the DownloadManager by the song's link. That status sets which of
 * the play/pause, download, cancel, progress and ringtone controls show, with percentages read
 * from BaseAct.progressMapBase. Title highlighting reads the static playback state held in
 * BaseAct, and the favourite toggle reads and writes DatabaseHelper_Favourites directly. Row and
 * control clicks are passed, with the bound position, to OnRVItemClickListener and
 * ItemControlListener, and the adapter itself starts no download or playback.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class SongRVListAdapter extends RecyclerView.Adapter<SongRVListAdapter.ViewHolder> {
    Context context;
    /**
     * Supplies the row layout, the view ids looked up in ViewHolder, the colours and drawables,
     * and the flags that switch each control on or off.
     */
    SongListEnt songListEnt;
    /**
     * Held by reference as passed in, so each bind reads the caller's current list contents.
     */
    ArrayList<AudioCls> alAudio;
    DownloadManager downloadManager;
    DatabaseHelper_Favourites databaseHelper;
    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    /**
     * Null until setTypeface is called, and while null, binding leaves the text views' typeface
     * untouched.
     */
    private Typeface typeface;


    protected Utilities mUtilities;
    /**
     * Optional, and when set it is asked to refresh after a favourite is added or removed.
     */
    AdapterListener adapterListener;

    /**
     * Builds its own Utilities and favourites helper from the context. The click handlers call
     * itemClickListener and itemControlListener directly, so these must be non-null wherever rows
     * or their controls can be clicked.
     */
    public SongRVListAdapter(Context context, SongListEnt songListEnt,
                             ArrayList<AudioCls> alAudio, DownloadManager downloadManager,
                             ItemControlListener itemControlListener,
                             OnRVItemClickListener itemClickListener) {
        super();
        this.context = context;
        this.songListEnt = songListEnt;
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
        // A null list counts as empty, so no rows are shown.
        return (alAudio != null) ? alAudio.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the one layout from the configuration, so viewType is not consulted.
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(songListEnt.res_layout_song_list_item,
                        parent, false);

        return new SongRVListAdapter.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final SongRVListAdapter.ViewHolder holder, final int i) {
        // The handler captures the bind-time position i. It is replaced each time the holder is
        // rebound, so the index it reports follows the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, i);
            }
        });

        updateSongControls(holder, i);

    }


    /**
     * Method which modifies the controls displayed in the view
     *
     * @param holder - A viewholder which consists views of row item
     * @param i      - Current Adapter position
     */
    private void updateSongControls(final ViewHolder holder, final int i) {
        // The link is the key shared by the download status, the progress map, the favourites
        // database and the listener calls.
        final String sLink = alAudio.get(i).getStrSLink();
        final DownloadManager.Status mStatus = downloadManager.getStatus(sLink);

        // Both the flag and a non-null typeface are needed. Once applied, the typeface stays on a
        // recycled holder because nothing here resets it.
        if (songListEnt.Typeface_Required) {
            if (typeface != null) {
                holder.txtvwSongTitle.setTypeface(typeface);
                holder.txtvwSongArtist.setTypeface(typeface);
            }
        }

        holder.txtvwSongTitle.setText(alAudio.get(i).getStrTitle());
        // The second line shows the album when bShowAlbumName is set, otherwise the artist. A null
        // or empty value hides the view with GONE, so the title gets its space.
        String strSong = songListEnt.bShowAlbumName ? alAudio.get(i).getStrAlbum() : alAudio.get(i).getStrArtist();
        holder.txtvwSongArtist.setText(strSong);

        if (strSong != null && !strSong.equalsIgnoreCase("")) {
            holder.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            holder.txtvwSongArtist.setVisibility(View.GONE);
        }

        // The normal colour is set first so a recycled row drops an earlier highlight, and the
        // playback check further down may switch it back.
        holder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);

        // When the download is COMPLETE, every download control is hidden and play/pause shows if
        // enabled. For any other status, play/pause shows at once unless Show_Play_After_Download
        // is set.
        if (mStatus == DownloadManager.Status.COMPLETE) {
            if (songListEnt.Item_Play_Pause_Required)
                holder.imgvwSongPlayPause.setVisibility(View.VISIBLE);

            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        }

        else if (songListEnt.Item_Play_Pause_Required) {
            if(songListEnt.Show_Play_After_Download) {
                holder.imgvwSongPlayPause.setVisibility(View.INVISIBLE);
            }else {
                holder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            }
        }

        // Not yet downloaded: only the download button shows, and the bar is zeroed so a recycled
        // row shows no old progress.
        if (mStatus == DownloadManager.Status.INCOMPLETE) {
            holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setVisibility(View.INVISIBLE);
            holder.progBarDownload.setProgress(0);
            holder.imgvwSongDownload.setVisibility(View.VISIBLE);
        }

        // Queued: cancel replaces the download button, but only when download controls are
        // enabled.
        if (mStatus == DownloadManager.Status.IN_QUEUE) {
            if (songListEnt.Item_Download_Required) {
                holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            }
        }

        if (mStatus == DownloadManager.Status.IN_PROGRESS) {
            holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            // A stored value from 0 to 99 shows the bar at that value (45 shows it at 45). Values
            // of 100 or more, or negatives, hide the bar and reset it to 0, and with no entry at
            // all the bar stays hidden.
            if (BaseAct.progressMapBase.containsKey(sLink)) {
                int progress = BaseAct.progressMapBase.get(sLink);
                if (progress >= 0 && progress < 100) {
                    holder.progBarDownload.setVisibility(View.VISIBLE);
                    holder.progBarDownload.setProgress(progress);
                } else {
                    holder.progBarDownload.setVisibility(View.INVISIBLE);
                    holder.progBarDownload.setProgress(0);
                }
                if (songListEnt.Item_Download_Required) {
                    holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.progBarDownload.setVisibility(View.INVISIBLE);
                holder.progBarDownload.setProgress(0);
            }
            // Cancel shows for every in-progress download, whether or not a progress value is
            // known yet.
            holder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
        }

        if (songListEnt.Item_Download_Required) {

            holder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checks run in order: storage, then the download limit, then network.
                    // Only when all three pass is the button hidden and the request handed to the
                    // listener.
                    if (!mUtilities.isSDCardAvailable()) {
                        Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // Counts every entry in the manager's download list. For example, with
                    // MAX_DOWNLOADS of 3 and 3 entries, the click is refused and the button stays
                    // visible.
                    if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
                        if (mUtilities.isOnline(context)) {
                            holder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                            // Starting the download is left to the listener, and the row shows its
                            // new status controls only when it is bound again.
                            itemControlListener.onItemDownloadClicked(i, alAudio.get(i).getStrSLink());

                        } else {
                            holder.imgvwSongDownload.setVisibility(View.VISIBLE);
                            if (mUtilities != null)
                                mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    } else {
                        Toast toast = Toast.makeText(context, "We cannot add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                        holder.imgvwSongDownload.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Cancel hides at once and the request goes to the listener. The row's other controls
            // change only on a later bind.
            holder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(i, alAudio.get(i).getStrSLink());
                }
            });

        }

        // The title is highlighted only when the player is playing, this row's index equals
        // BaseAct.iPosition, LIST_ARTIST_ID equals BASE_ARTIST_ID, and FAVOURITE_LIST_ID is not 1.
        // In every other case the normal colour set earlier stays.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {

                if (BaseAct.iPosition == i) {

                    if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
                        holder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_highlight);

                    } else {
                        holder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);

                    }
                } else {
                    holder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);

                }
            } else {
                if (BaseAct.bSongPaused) {

                }

            }
        }


        // The icon reflects whether the link is found in the favourites database, which is queried
        // on every bind of every row.
        if (songListEnt.Item_Favourite_Required) {
            holder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            if (databaseHelper.getSong(alAudio.get(i).getStrSLink()) != null) {
                holder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
            } else {
                holder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
            }

            holder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AudioCls audioCls = alAudio.get(i);

                    // The database is re-checked at click time instead of relying on the icon, so
                    // the toggle follows the stored state even if it changed since binding.
                    if (databaseHelper.getSong(audioCls.getStrSLink()) == null) {
                        // The icon changes and a refresh is requested only when the insert reports
                        // success. On failure, only a toast is shown.
                        if (databaseHelper.addSong(audioCls)) {
                            Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            holder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
                            if (adapterListener != null)
                                adapterListener.refreshAdapter();
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    } else {
                        // Removal follows the same pattern: icon and refresh only on success, a
                        // toast either way.
                        if (databaseHelper.deleteSong(audioCls)) {
                            holder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);

                            Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            if (adapterListener != null)
                                adapterListener.refreshAdapter();
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }

                    }

                }
            });

        }

        if (songListEnt.Item_Play_Pause_Required) {
            holder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the link captured at bind time along with the position.
                    itemControlListener.onItemPlayPauseClicked(i, sLink);
                }
            });

            // With a player present, the icon is set to the play drawable. With no player, the
            // icon keeps whatever it last showed.
            if (BaseAct.mediaPlayer != null) {
                if (BaseAct.mediaPlayer.isPlaying()) {
                    String strDataSource = BaseAct.mediaPlayer.getStrDataSoure();

                    if (sLink.equalsIgnoreCase(strDataSource)) {
                        holder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                    } else {
                        holder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                    }
                } else {
                    holder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
                }
            }
        }

        if(songListEnt.Item_Ringtone_Required) {
            // The ringtone button shows only for downloaded songs and stays hidden, not removed,
            // for the rest.
            if (mStatus == DownloadManager.Status.COMPLETE) {
                holder.imgvwSetRingtone.setVisibility(View.VISIBLE);
            }
            else {
                holder.imgvwSetRingtone.setVisibility(View.INVISIBLE);

            }

            holder.imgvwSetRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemRingtoneClicked(i,sLink);
                }
            });

        }
        if(songListEnt.Item_Share_Required) {
            holder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share passes the song title, not its link, to the listener.
                    itemControlListener.onItemShareClicked(i,alAudio.get(i).getStrTitle());
                }
            });

        }


    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * An inner class, so it can read the view ids from the adapter's songListEnt.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtvwSongTitle;
        public TextView txtvwSongArtist;
        public ImageView imgvwSongPlayPause;
        public ProgressBar progBarDownload;
        public ImageView imgvwSongDownload;
        public ImageView imgvwDownloadCancel;
        public ImageView imgvwSetRingtone;
        public ImageView imgvwSongFavourite;
        public ImageView imgvwSongShare;
        public TextView txtvwDownloadPercent;

        public ViewHolder(View itemView) {
            super(itemView);

            // Each id comes from the configuration, and a layout without one leaves that field
            // null. Every control the flags enable must therefore exist in the layout, since
            // binding uses them without checks.
            txtvwSongTitle = (TextView) itemView.findViewById(songListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) itemView.findViewById(songListEnt.res_id_txtvwSongArtist);
            txtvwDownloadPercent = (TextView) itemView.findViewById(songListEnt.res_id_txtvwDownloadPercent);
            imgvwSongPlayPause = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) itemView.findViewById(songListEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwDownloadCancel);
            imgvwSetRingtone = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwRingtone);
            imgvwSongFavourite = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongFavourite);
            imgvwSongShare = (ImageView) itemView.findViewById(songListEnt.res_id_imgvwSongShare);
        }


    }
}
