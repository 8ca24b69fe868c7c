/*
 * Shows the songs of one named playlist in a drag-and-drop list and drives playback through state
 * shared with BaseActivity: current title, URL, position and the media player. Before the activity
 * starts, initSongListAct must store an entity in a static field. onCreate copies that entity,
 * reads the launch extras, loads and title-sorts alAudio through a PlaylistRetriever, then
 * initViews wires the adapter, listeners, autoplay and ads. A row click writes the chosen position
 * into the shared fields, resets the player, presses the play button and recolours rows through
 * highlightOnListItem. A per-row options dialog either removes the song from the playlist and
 * reloads the list, or registers its file as the default ringtone through MediaStore.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.MusicPlayerListAdapter;
import com.brabelor.musiclib.helper.PlaylistPlayerListAdapter;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PlaylistPlayerAct extends BaseActivity implements HighlightListener {

	/**
	 * Set true in onResume and false in onPause, so it reflects whether this screen is in the
	 * foreground.
	 */
	public static boolean isActive = false;

	ArrayList<ImageView> alPlays;
	Context cntxt;
	String strTAG = "PlaylistPlayerAct";

	/** The list view */
	private DragNDropListView lstvwSongs;

	/** The Playlist Player Entity. */
	PlaylistPlayerEntity mPlaylistPlayerEntity;

	/** The Entity. */
	public static PlaylistPlayerEntity playlistPlayerEntity;

    /** List of audio items */
	public static ArrayList<AudioCls> alAudio;

    PlaylistPlayerListAdapter mPlaylistPlayerListAdapter;
    PlaylistRetriever playlistRetriever;
    /**
     * Taken from the PLAYLIST_NAME intent extra; when it is null, onCreate finishes before any
     * layout is set.
     */
    public String PLAYLIST_NAME ;

    private AdView mAdView2;

    /**
     * The order matters because onOptionClicked dispatches on the index: 0 deletes, 1 sets the
     * ringtone.
     */
    private String[] Options_Items = {"Delete from Playlist", "Set as Ringtone"};

    /**
     * Builds one map per song, with its index as "_id"; three songs give _id values 0, 1 and 2.
     */
    private ArrayList<Map<String,Object>> getItems(ArrayList<AudioCls> alAudioTemp) {
        ArrayList<Map<String,Object>> items = new ArrayList<Map<String,Object>>();
        for (int i = 0; i < alAudioTemp.size(); i++) {
            Map<String,Object> item = new HashMap<String, Object>();
            item.put("title", alAudioTemp.get(i).getStrTitle());
            item.put("artist", alAudioTemp.get(i).getStrArtist());
            item.put("_id", i);
            items.add(item);
        }
        return items;
    }

	@Override
	public void onBackPressed() {
		// When the entity asks for it, back opens the exit dialog instead of closing the screen.
		if (mPlaylistPlayerEntity.Exit_From_Here) {
			showExitDialog();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Records this class as the current screen in shared state; onResume sets it again each
		// time the screen returns.
		childActivity = PlaylistPlayerAct.class;
		cntxt = this;

		// Without the static entity, mPlaylistPlayerEntity stays null and the else branch below
		// shuts the screen.
		if (playlistPlayerEntity != null) {
			this.mPlaylistPlayerEntity = playlistPlayerEntity;
		}

		playlistRetriever = new PlaylistRetriever(getContentResolver());
		if (mPlaylistPlayerEntity != null) {
			// Checking On different Launch Modes
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				LIST_ARTIST_ID = extras.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = extras.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = extras.getInt("NUM_OF_ARTIST");
				PLAYLIST_NAME = extras.getString("PLAYLIST_NAME");
				// A missing extra leaves -1 here, which initViews reads as no song requested; the
				// other getInt calls fall back to 0.
				PLAY_SONG_NUMBER = extras.getInt("PLAY_SONG_NUMBER", -1);

			}


			if(PLAYLIST_NAME!=null) {
				alAudio = playlistRetriever.getAllSongs(PLAYLIST_NAME);
				// The list must be sorted before initViews builds the adapter, because click
				// positions index alAudio directly.
				Collections.sort(alAudio, new AudioClsComparator());
			}
			else
			{
				Toast.makeText(cntxt, "Playlist is empty", Toast.LENGTH_SHORT).show();
				// The return keeps onCreate from setting a layout on a finishing activity.
				finish();
				return;
			}

			// Any exception from the layout or initViews is printed and swallowed, so
			// getplaylistdata still runs.
			try {
				setContentView(mPlaylistPlayerEntity.res_layout_playlist_player_screen);
				initViews();
				// initViews sets the header to the entity's headerText, so this later call leaves
				// the playlist name showing.
				if(txtvwHeaderTitle != null)
					txtvwHeaderTitle.setText(PLAYLIST_NAME);

			} catch (Exception e) {
				e.printStackTrace();
			}

			getplaylistdata();
		} else {

			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();
		}
	}

    /**
     * Uses case-sensitive String order, so a title "Zebra" sorts before "apple" because uppercase
     * letters come first.
     */
    public class AudioClsComparator implements Comparator<AudioCls> {

        @Override
        public int compare(AudioCls lhs, AudioCls rhs) {
            return (lhs.getStrTitle().compareTo(rhs.getStrTitle()));
        }
    }


	private void getplaylistdata() {

	}

	/**
	 * Asks the adapter for each row's ViewHolder. Only the title at position gets the highlight
	 * colour, and only if it matches BaseActivity.strTitle ignoring case; every other row gets the
	 * normal colour.
	 */
	private void highlightListView(int position) {

		MyLog.d("SongListAct", "highlightListView is called; position="
				+ position);


		try {
			int localLength = alAudio.size();

			for (int i = 0; i < localLength; i++) {
				View convertView;

				// Turns a list index into a child index among the visible rows: with the first
				// visible row at 5, index 7 maps to child 2. Rows off screen give null, and
				// getView then builds a fresh view.
				convertView = lstvwSongs
						.getChildAt(i - lstvwSongs.getFirstVisiblePosition());

				MusicPlayerListAdapter.ViewHolder viewHolder = (MusicPlayerListAdapter.ViewHolder) lstvwSongs
						.getAdapter().getView(i, convertView, lstvwSongs)
						.getTag();

				// This throws if position is outside alAudio; the catch below then drops the
				// whole highlight pass.
				String strPositionTitle = alAudio.get(position).getStrTitle();

				if ((i == position)
						&& BaseActivity.strTitle.equalsIgnoreCase(strPositionTitle)) {
					viewHolder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_highlight);
				} else {
					viewHolder.txtvwTitle
							.setTextColor(mPlaylistPlayerEntity.res_color_item_normal);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before the activity is launched; onCreate reads the stored entity only once.
	 */
	public static void initSongListAct(PlaylistPlayerEntity entity) {
		PlaylistPlayerAct.playlistPlayerEntity = entity;
	}

	/**
	 * Inits the views.
	 */
	private void initViews() {

		// List View
		lstvwSongs = (DragNDropListView) findViewById(mPlaylistPlayerEntity.res_id_lstvwSongs);
		txtvwHeaderTitle.setText(mPlaylistPlayerEntity.headerText);
		// List View Adapter
		mPlaylistPlayerListAdapter = new PlaylistPlayerListAdapter(alAudio, this, mPlaylistPlayerEntity,this);

		// check if typeface is required or not
		if (mPlaylistPlayerEntity.Typeface_Required) {

		}

        // Drag support follows the entity flag, and the adapter is attached through the drag-aware
        // setter.
        lstvwSongs.setDraggingEnabled(mPlaylistPlayerEntity.listViewDragAndDropRequired);
        lstvwSongs.setDragNDropAdapter(mPlaylistPlayerListAdapter);


		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Reseting BASE_ARTIST_ID
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				// Makes this playlist the base list for playback, with BASE_ARTIST_ID aligned so
				// highlightOnListItem accepts it.
				alBaseAudio = alAudio;
				onListItemClicked(position);

			}
		});

		lstvwSongs.setOnItemDragNDropListener(new DragNDropListView.OnItemDragNDropListener() {
			@Override
			public void onItemDrag(DragNDropListView parent, View view, int position, long id) {
				MyLog.d(strTAG, "DND onItemDrag: position="+position+"; id="+id);
			}

			@Override
			public void onItemDrop(DragNDropListView parent, View view, int startPosition, int endPosition, long id) {
				MyLog.d(strTAG, "DND onItemDrop: startPosition="+startPosition + "; endPosition" + endPosition + "; id="+id);

				// reorder the items to match the adapter's new order
                int[] positions = mPlaylistPlayerListAdapter.getPositionArray();
                ArrayList<AudioCls> newAudioList = new ArrayList<AudioCls>(positions.length);
                for (int i = 0; i < positions.length; i++) {
                    newAudioList.add(i, alAudio.get(positions[i]));
                }
                alAudio = newAudioList;
			}
		});


		// Play first song on activity Launch
		if (mBaseEntity.Play_First_Song) {
			// Autoplay only applies when nothing is playing, and it reads index 0, so it needs at
			// least one song. If getFirstSongPref is true, the first song is only preselected.
			// Otherwise the player resumes an existing URL or picks the first song, presses play,
			// and then calls saveFirstSongPref.
			if (!bSongPlaying) {

				if(getFirstSongPref())
				{
					strTitle = alAudio.get(0).getStrTitle();
					strSongURL = alAudio.get(0).getStrSLink();
					iPosition = 0;
				}
				else {

					MyLog.d("SongListAct","mBaseEntity.Play_First_Song="+mBaseEntity.Play_First_Song);
					if (strSongURL != null) {
						imgvwPlayPause.performClick();
					} else {
						strTitle = alAudio.get(0).getStrTitle();
						strSongURL = alAudio.get(0).getStrSLink();
						iPosition = 0;
						imgvwPlayPause.performClick();

					}

					saveFirstSongPref();
				}

			}
		}


		// Play Other on Song On activity Launch
		else if (mBaseEntity.Play_Other_Song
				&& (PLAY_SONG_NUMBER != -1)) {

			// Direct playing of Other song
			if (iPosition != PLAY_SONG_NUMBER || !(bSongPlaying)
					&& iPosition == 0) {

				// The player is stopped and reset before the new title and URL are set, so the
				// play click starts the requested song.
				mediaPlayer.stop();
				mediaPlayer.reset();
				bSongPlaying = false;
				bSongPaused = true;
				strTitle = alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
				strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
				iPosition = PLAY_SONG_NUMBER;

				imgvwPlayPause.performClick();
			}
		}


		txtvwHeaderTitle.setText(mPlaylistPlayerEntity.headerText);


		// Full Screen Ad on Activity Launch
		if (mPlaylistPlayerEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}
		// if network is not available
		if (!mUtilities.isOnline(PlaylistPlayerAct.this)) {

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			alertDialog = mUtilities.showDialog(
					AppConstants.NetworkNotAvailable, PlaylistPlayerAct.this);
		}


		// The AdMob banner loads only when InMobi is not required. The request marks the emulator
		// as a test device, and load errors are printed and ignored.
		if (!mPlaylistPlayerEntity.inMobiAdRequired
				&& mPlaylistPlayerEntity.adMobAdRequired) {
			mAdView2 = (AdView) findViewById(mPlaylistPlayerEntity.res_id_admob_banner);

			try {
				AdRequest adRequest2 = new AdRequest.Builder().addTestDevice(
						AdRequest.DEVICE_ID_EMULATOR).build();

				mAdView2.loadAd(adRequest2);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * List View Item Click Listener.
	 *
	 * @param position
	 *            the position
	 */
	final void onListItemClicked(int position) {

		AnalyticsHelper
				.getInstance(PlaylistPlayerAct.this)
				.TrackEvent(
						"Playlist Player Screen",
						"Songs List Item Clicked",
						"Songs List Item Clicked",
						null);
		try {


			// Resetting this id to 0 lets highlightOnListItem apply, since it skips highlighting
			// while the id is 1.
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;

			PLAY_SONG_NUMBER = position;
			iPosition = position;
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);

			strSongURL = alAudio.get(iPosition).getStrSLink();

				isLocalFile = true;
			// Stop The Song If it is currently running
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();
				// Reset skBar
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}

			removeNotification();
			removeHighlight();

			imgvwPlayPause.performClick();

			// Highlight List Item
			highlightOnListItem(position);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Refresh list.
     */
    private void refreshPlaylist() {
        // refresh song List View, sorted by title as in onCreate; an emptied playlist gives null
        alAudio = playlistRetriever.getAllSongs(PLAYLIST_NAME);
        if (alAudio == null)
            alAudio = new ArrayList<AudioCls>();
        Collections.sort(alAudio, new AudioClsComparator());

        mPlaylistPlayerListAdapter = new PlaylistPlayerListAdapter(alAudio, this, mPlaylistPlayerEntity,this);
        lstvwSongs.setAdapter(mPlaylistPlayerListAdapter);
    }


	/**
	 * Makes the same walk over the rows as highlightListView but gives every title the normal
	 * colour.
	 */
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");

		try {
			int localLength = alAudio.size();

			for (int i = 0; i < localLength; i++) {
				View convertView;

				convertView = lstvwSongs
						.getChildAt(i - lstvwSongs.getFirstVisiblePosition());

				MusicPlayerListAdapter.ViewHolder viewHolder = (MusicPlayerListAdapter.ViewHolder) lstvwSongs
						.getAdapter().getView(i, convertView, lstvwSongs)
						.getTag();

				viewHolder.txtvwTitle
						.setTextColor(mPlaylistPlayerEntity.res_color_item_normal);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Treats the song link as a file path and takes the file size from File.length, which is 0 for
     * a missing file. The MIME type is fixed to audio/mp3, and IS_MUSIC stays true so the file
     * also remains a music entry.
     */
    private void setAsRingTone(int position) {

        String strSongUrl = alAudio.get(position).getStrSLink();
        File song = new File(strSongUrl);

        ContentValues value = new ContentValues();
        value.put(MediaStore.MediaColumns.DATA, song.getAbsolutePath());
        value.put(MediaStore.MediaColumns.TITLE,alAudio.get(position).getStrTitle());
        value.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        value.put(MediaStore.MediaColumns.SIZE, song.length());
        value.put(MediaStore.Audio.Media.ARTIST, alAudio.get(position).getStrArtist());

        value.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        value.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        value.put(MediaStore.Audio.Media.IS_ALARM, false);
        value.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // getContentUriForPath picks the internal or external audio table from the file's path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(song.getAbsolutePath());
        getContentResolver().insert(uri, value);

        // The row just inserted is deleted again by path, along with any older row of the same
        // file, so the second insert below leaves a single entry whose URI is used for the
        // ringtone.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{song.getAbsolutePath()});

        Uri newMediaUri= getContentResolver().insert(uri, value);

        // If setting the default ringtone throws, the exception is printed and no success toast
        // appears.
        try {
            RingtoneManager.setActualDefaultRingtoneUri(this,
                    RingtoneManager.TYPE_RINGTONE, newMediaUri);
            Toast.makeText(this, "Ringtone set successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	// song highlight
	@Override
	public void highlightOnListItem(int position) {
		// Highlights only when the list being played is this one and playback is not from
		// favourites; otherwise every row is set back to normal.
		if(LIST_ARTIST_ID == BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			highlightListView(position);
		}
		else
		{
			removeHighlightOnListItems();
		}
	}

	@Override
	public void removeHighlightOnListItems() {

		removeHighlight();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActive = false;

		if (alPlays != null) {
			// alPlays is only emptied here, when it exists.
			alPlays.clear();
		}

	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status,
										String url, String filePath) {
		// Download events are passed straight to BaseActivity.
		super.onDownloadStatusChanged(status, url,
				filePath);
	}

	@Override
	public void onItemDownloadProgressChanged(String downloadLink, int progress) {
		super.onItemDownloadProgressChanged(downloadLink, progress);
	}

	/**
	 * On resume.
	 */
	@Override
	protected void onResume() {

		super.onResume();


		childActivity = PlaylistPlayerAct.class;

		// Registers this screen again each time it returns, so highlight calls reach this list.
		setHighlightListener(this);

		// when user close the app from recent list
		isActive = true;


        MyLog.d(strTAG, "bSongPlaying="+bSongPlaying + ";  bSongPaused="+ bSongPaused
                + "; iposition="+ iPosition);


        if (imgvwDownload!=null)
        	imgvwDownload.setVisibility(View.INVISIBLE);

        // While favourites are playing, none of this list's rows should appear selected.
        if(FavouriteListActivity.FAVOURITE_LIST_ID == 1)
		    removeHighlightOnListItems();
    }

	/**
	 * on start
	 **/
	@Override
	protected void onStart() {

		super.onStart();

        try{
        	AnalyticsHelper.getInstance(PlaylistPlayerAct.this).onStart(
					AppConstants.Google_Analytics_ID, "Playlist Player Screen");
        }
        catch(Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * on stop
	 **/
	@Override
	protected void onStop() {

		// Analytics tracking stops before super.onStop, mirroring onStart, where it begins after
		// super.onStart.
		AnalyticsHelper.getInstance(PlaylistPlayerAct.this).onStop(
				"Playlist Player Screen");
		super.onStop();
	}


	/**
	 * Reloads the shared base list from the favourites database only while favourites are playing;
	 * alAudio is left unchanged.
	 */
	public void refreshPlayerList()
	{
		try {
			// refresh alAudio

			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1
					&& databaseHelper_Favourites != null) {
				alBaseAudio = databaseHelper_Favourites.getAllSongs();
			}

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    public void onOptionClicked(int which, int songListPos) {
        // which is the index into Options_Items; other values do nothing. A failed delete shows no
        // toast and keeps the list as it is.
        switch (which) {

            // delete from playlist
            case 0:
                boolean bDeleted = playlistRetriever.deleteSong(alAudio.get(songListPos), PLAYLIST_NAME);
                if (bDeleted) {
                    Toast.makeText(this, "Song deleted from playlist", Toast.LENGTH_SHORT).show();
                    // refresh list;
                    refreshPlaylist();
                }
                break;

            // Set As Ringtone
            case 1:
                setAsRingTone(songListPos);
                break;
        }
    }

    /**
     * listPosition is final so the click listener can pass the tapped row to onOptionClicked after
     * the dialog closes.
     */
    public void showOptionsDialog(final int listPosition) {
        // Initializing Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Song Options");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item);

        for (String option : Options_Items) {
            adapter.add(option);
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOptionClicked(which, listPosition);
                dialog.dismiss();
                dialog.cancel();

            }
        });


        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();

                    }
                });
        builder.show();
    }

}
