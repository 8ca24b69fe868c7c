/*
 * Lists the device playlists read through a PlaylistRetriever on the content resolver, building on
 * BaseActivity, whose player fields it drives. Layout ids come from a PlaylistEntity set by the
 * static initPlaylistAct; without it the screen shows a message, removes the notification and
 * closes. A tap opens PlaylistPlayerAct for that playlist. A long press opens an options dialog to
 * play the playlist in this screen's own player, clear it or delete it, and both clear and delete
 * reload the list. The list is also reloaded on every onResume.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.helper.PlayListAdapter;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class PlaylistAct extends BaseActivity {

	ListView lstvwPlaylist;
	ArrayList<String> alPlaylist;
	Context cntxt;
	Utilities mUtilities;
	PlayListAdapter mPlayListAdapter;
	PlaylistRetriever playlistRetriever;
	private PlaylistEntity mPlaylistEntity;
	/**
	 * Order matches the option indexes in onOptionClicked: 0 plays, 1 clears, 2 deletes.
	 */
	private String[] Options_Items = { "Play Songs", "Clear Playlist",
			"Delete Playlist" };
	/**
	 * Static so it can be set before the activity is launched.
	 */
	public static PlaylistEntity playlistEntity;

	public static void initPlaylistAct(PlaylistEntity playlistEntity) {
		PlaylistAct.playlistEntity = playlistEntity;
	}

	/**
	 * Empties the old list, then swaps in a fresh list from the retriever and a new adapter built
	 * on it.
	 */
	private void refreshPlaylistAdapter() {
		if (alPlaylist != null)
			alPlaylist.clear();

		if (playlistRetriever != null) {
			alPlaylist = playlistRetriever.getAllPlaylists();

			mPlayListAdapter = new PlayListAdapter(alPlaylist, cntxt,
					mPlaylistEntity, this);
			lstvwPlaylist.setAdapter(mPlayListAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = PlaylistAct.class;
		cntxt = this;
		mUtilities = new Utilities(cntxt);
		playlistRetriever = new PlaylistRetriever(getContentResolver());
		if (playlistEntity != null) {
			mPlaylistEntity = playlistEntity;
		}
		if (mPlaylistEntity != null) {
			setContentView(mPlaylistEntity.res_layout_playlist_screen);
			lstvwPlaylist = (ListView) findViewById(mPlaylistEntity.res_id_lstvwPlaylist);
			txtvwHeaderTitle.setText(mPlaylistEntity.headerText);
			refreshPlaylistAdapter();
			// alPlaylist was just assigned by refreshPlaylistAdapter because the retriever is
			// created above; an empty result shows a dialog, but the screen stays open.
			if (alPlaylist.size() <= 0) {
				mUtilities.showDialog("Playlist is Empty.", this);
			}
			lstvwPlaylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Songs are looked up by the name of the tapped playlist; a null or empty
					// result only shows a toast.
					ArrayList<AudioCls> alPlaylistSongs = playlistRetriever
							.getAllSongs(alPlaylist.get(position));
					if (alPlaylistSongs != null) {
						if (alPlaylistSongs.size() > 0) {
							Intent i = new Intent(PlaylistAct.this,
									PlaylistPlayerAct.class);
							// REORDER_TO_FRONT brings an existing PlaylistPlayerAct forward
							// instead of stacking a new one.
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							// Ids are offset by NUM_OF_ARTIST: with NUM_OF_ARTIST 10, position 2
							// and 5 playlists, LIST_ARTIST_ID is 12 and the NUM_OF_ARTIST extra is
							// 15.
							i.putExtra("LIST_ARTIST_ID", NUM_OF_ARTIST
									+ position);
							i.putExtra("NUM_OF_ARTIST", NUM_OF_ARTIST
									+ alPlaylist.size());
							i.putExtra("BASE_ARTIST_ID", BASE_ARTIST_ID);
							i.putExtra("PLAYLIST_NAME", alPlaylist
									.get(position));
							startActivity(i);

						} else {
							Toast.makeText(cntxt, "Playlist is empty",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(cntxt, "Playlist is empty",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			lstvwPlaylist
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							showOptionsDialog(position);
							// Returning true consumes the press, so the normal click handling does
							// not run after a long press.
							return true;
						}
					});
		} else {
			Toast.makeText(cntxt, AppConstants.EntityNotAvailable,
					Toast.LENGTH_SHORT).show();
			removeNotification();
			finish();
		}
	}

	protected void onOptionClicked(int option, int position) {
		// position indexes alPlaylist as it was when the dialog opened.
		String strPlaylistTitle = alPlaylist.get(position);
		switch (option) {
		case 0:
			// Loads the playlist into BaseActivity's shared song list and starts from its first
			// song.
			alBaseAudio = playlistRetriever.getAllSongs(strPlaylistTitle);
			// getAllSongs gives null for an empty playlist
			if (alBaseAudio != null && alBaseAudio.size() > 0) {
				iPosition = 0;
				strTitle = alBaseAudio.get(iPosition).getStrTitle();
				txtvwTitle.setText(strTitle);
				strSongURL = alBaseAudio.get(iPosition).getStrSLink();
				// Any current playback is stopped and reset and the seek bar zeroed first;
				// performClick then starts the new song through the play/pause button's own
				// handler.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						mediaPlayer.stop();
					}
					bSongPlaying = false;
					mediaPlayer.reset();
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
				}
				removeNotification();
				imgvwPlayPause.performClick();
			} else {
				Toast.makeText(PlaylistAct.this, "Playlist is Empty",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			// The list is reloaded only when the retriever reports success, and a failure shows
			// nothing.
			boolean isPlaylistCleared = playlistRetriever
					.clearPlaylist(strPlaylistTitle);
			if (isPlaylistCleared) {
				Toast.makeText(PlaylistAct.this, "Playlist Cleared",
						Toast.LENGTH_SHORT).show();
				refreshPlaylistAdapter();
			}
			break;
		case 2:
			boolean isPlaylistDeleted = playlistRetriever
					.deletePlaylist(strPlaylistTitle);
			if (isPlaylistDeleted) {
				Toast.makeText(PlaylistAct.this, "Playlist Deleted",
						Toast.LENGTH_SHORT).show();
				refreshPlaylistAdapter();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return so changes made on other screens show up, on top of the load
		// already done in onCreate.
		refreshPlaylistAdapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics errors are caught so they cannot stop the screen from starting.
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Playlist Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {

		AnalyticsHelper.getInstance(this).onStop("Playlist Screen");
		super.onStop();
	}

	/**
	 * position is final so the dialog listener can pass it on to onOptionClicked.
	 */
	public void showOptionsDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Playlist Options");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);

		for (String value : Options_Items) {
			adapter.add(value);
		}

		builder.setAdapter(adapter,
				new DialogInterface.OnClickListener() {
					// item is the index of the tapped entry in Options_Items.
					public void onClick(DialogInterface dialog, int item) {
						onOptionClicked(item, position);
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
