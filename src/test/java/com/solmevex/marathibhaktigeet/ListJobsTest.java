/*
 * Drives the app's song lists by scrolling and tapping rows, and reads back the title and
 * highlight of each row on screen. rows() walks only the list's laid-out children, so after a
 * scroll it lists what is visible; the tests expect four rows at a time. scroll() moves one row
 * per step and settles between steps, so recycled rows are rebound before the next read.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.fragment.SongListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The song lists once they scroll: each row keeps its own song, and only the playing one is
 * highlighted.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest extends JobsBase {

	/**
	 * Each test sets this from launch before list() or rows() is used.
	 */
	BaseAct home;

	RecyclerView list(int iListId) {
		return (RecyclerView) home.findViewById(iListId);
	}

	/**
	 * The title and colour of each row on screen, top to bottom, as "Song 4" or "Song 4*" when
	 * highlighted.
	 */
	String rows(int iListId) {
		// A row counts as highlighted only when its title's colour is exactly Color.YELLOW.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list(iListId).getChildCount(); i++) {
			TextView txtvwTitle = (TextView) list(iListId).getChildAt(i).findViewById(R.id.xtxtvwSongTitle);
			sb.append(i > 0 ? ", " : "").append(txtvwTitle.getText())
					.append(txtvwTitle.getCurrentTextColor() == Color.YELLOW ? "*" : "");
		}
		return sb.toString();
	}

	void scroll(int iListId, int iRows) {
		for (int i = 0; i < iRows; i++) {
			// Each step scrolls by the height of the first row on screen, so three steps from the
			// top bring Song 4 to the top.
			list(iListId).scrollBy(0, list(iListId).getLayoutManager().getDecoratedMeasuredHeight(list(iListId).getChildAt(0)));
			driver.settle();
		}
	}

	void tap(int iListId, int iPosition) {
		// The position must be laid out on screen; otherwise findViewByPosition returns null.
		list(iListId).getLayoutManager().findViewByPosition(iPosition).performClick();
		driver.settle();
	}

	@Test
	public void pausedSongsHighlightStaysOffTheRowsScrolledIn() throws Exception {
		// Twenty songs, with item 1 of the quality dialog chosen.
		home = (BaseAct) launch(20, 1);
		tap(R.id.xrclvwSongs, 0);
		assertEquals("Song 1*, Song 2, Song 3, Song 4", rows(R.id.xrclvwSongs));
		// Pauses the song; after six rows have scrolled in, none of Song 7 to Song 10 may carry
		// its highlight.
		tap(R.id.ximgvwPlayPause);
		driver.settle();
		scroll(R.id.xrclvwSongs, 6);
		assertEquals("Song 7, Song 8, Song 9, Song 10", rows(R.id.xrclvwSongs));
	}

	@Test
	public void scrolledFavouritesKeepTheirSongsAsTheHighlightMoves() throws Exception {
		home = (BaseAct) launch(8, 1);
		for (int i = 0; i < 8; i++) {
			// Brings row i on screen first, since findViewByPosition only finds laid-out rows; all
			// eight songs become favourites.
			list(R.id.xrclvwSongs).scrollToPosition(i);
			driver.settle();
			list(R.id.xrclvwSongs).getLayoutManager().findViewByPosition(i).findViewById(R.id.ximgvwSongFavourite).performClick();
		}
		choose("Favourites");
		scroll(R.id.xrclvwFavouriteSongs, 3);
		assertEquals("Song 4, Song 5, Song 6, Song 7", rows(R.id.xrclvwFavouriteSongs));
		// Position 3 is the fourth favourite, Song 4.
		tap(R.id.xrclvwFavouriteSongs, 3);
		assertEquals("Song 4*, Song 5, Song 6, Song 7", rows(R.id.xrclvwFavouriteSongs));
		// While the next song gets ready, each row keeps its own song.
		tap(R.id.ximgvwNext);
		// Before the settle only the titles are checked, since the highlight may not have moved
		// yet.
		assertEquals("Song 4, Song 5, Song 6, Song 7", rows(R.id.xrclvwFavouriteSongs).replace("*", ""));
		driver.settle();
		assertEquals("Song 4, Song 5*, Song 6, Song 7", rows(R.id.xrclvwFavouriteSongs));
	}

	@Test
	public void flatSongListKeepsItsSongsWhenATapMovesTheHighlight() throws Exception {
		home = (BaseAct) launch(20, 1);
		// Names the app's own layouts and ids, with yellow as the highlight colour that rows()
		// looks for.
		SongListEnt songListEnt = new SongListEnt();
		songListEnt.res_layout_song_screen = R.layout.songs_pager_item;
		songListEnt.res_id_rclvwSongs = R.id.xrclvwSongs;
		songListEnt.res_layout_song_list_item = R.layout.song_list_item;
		songListEnt.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		songListEnt.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		songListEnt.res_id_imgvwSongPlayPause = R.id.ximgvwSongPlayPause;
		songListEnt.res_id_progBarDownload = R.id.xprogBarDownload;
		songListEnt.res_id_imgvwSongDownload = R.id.ximgvwSongDownload;
		songListEnt.res_id_imgvwDownloadCancel = R.id.ximgvwDownloadCancel;
		songListEnt.res_color_item_highlight = Color.YELLOW;
		songListEnt.res_color_item_normal = Color.WHITE;
		SongListFragment.initFragment(songListEnt);
		SongListFragment songListFragment = new SongListFragment();
		Bundle args = new Bundle();
		// The fragment lists the home screen's songs, BaseAct.alBaseAudio.
		args.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", BaseAct.alBaseAudio);
		songListFragment.setArguments(args);
		// commitNow puts the list in place at once, so the taps that follow find its rows.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.xlinlayMain, songListFragment).commitNow();
		driver.settle();

		tap(R.id.xrclvwSongs, 0);
		assertEquals("Song 1*, Song 2, Song 3, Song 4", rows(R.id.xrclvwSongs));
		scroll(R.id.xrclvwSongs, 3);
		// After three scrolls positions 3 to 6 are on screen, so position 5 is Song 6.
		tap(R.id.xrclvwSongs, 5);
		assertEquals("Song 4, Song 5, Song 6*, Song 7", rows(R.id.xrclvwSongs));
	}
}
