/*
 * Tests how SongExpListAct highlights rows and shows download progress on a real
 * ExpandableListView laid out at 480×1600. `setUp` puts 30 songs in the static `alAudio` and
 * builds a SongExpListEntity from the app's own ids. It puts that entity into the activity by
 * reflection and attaches a SongExpListAdapter. It also resets the static fields each test shares:
 * download manager, progress map and last expanded group. `open` expands a group and scrolls the
 * list, and `layout` re-measures it. `row` and `title` turn a packed position into the child view
 * on screen, so assertions see what the activity changed.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.helper.SongExpListAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.solmevex.marathibhaktigeet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The expandable song list: a group row per song, and the row of buttons under the one group
 * that is open.
 */
@RunWith(RobolectricTestRunner.class)
public class SongExpListActTest {

	SongExpListAct activity;
	ExpandableListView explstvwSongs;

	@Before
	public void setUp() {
		SongExpListAct.alAudio = new ArrayList<AudioCls>();
		for (int i = 0; i < 30; i++) {
			AudioCls audioCls = new AudioCls();
			audioCls.setStrTitle("Song " + i);
			audioCls.setStrSLink("http://content.example/song" + i + ".mp3");
			SongExpListAct.alAudio.add(audioCls);
		}
		// The app's layouts stand in for the library's: a song row for each group, the rate-us
		// texts for the row of buttons.
		SongExpListEntity entity = new SongExpListEntity();
		entity.res_layout_exp_list_group_item = R.layout.song_list_item;
		entity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		entity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		entity.res_id_progBarDownload = R.id.xprogBarDownload;
		entity.res_layout_exp_list_child_item = R.layout.rate_us_dialog;
		entity.res_id_txtvwSongPlay = R.id.xtxvwTitle;
		entity.res_id_txtvwSongDownload = R.id.xtxvwRateus;
		entity.res_id_txtvwSongCancel = R.id.xtxtvwPoor;
		entity.res_id_txtvwSongRingtone = R.id.xtxtvwMedium;
		entity.res_id_txtvwSongFavourite = R.id.xtxtvwGood;
		entity.res_id_txtvwSongCallertune = R.id.xtxtvwGood;
		// Red and white differ, so `getCurrentTextColor` shows whether a title was highlighted.
		entity.res_color_item_highlight = Color.RED;
		entity.res_color_item_normal = Color.WHITE;
		activity = Robolectric.buildActivity(SongExpListAct.class).get();
		// The activity never goes through `onCreate` here, so its entity field is written through
		// ReflectionHelpers.
		ReflectionHelpers.setField(activity, "mSongExpListEntity", entity);
		BaseActivity.downloadManager = activity.getDownloadManager();
		// Cleared so progress recorded by an earlier test does not show on these rows.
		BaseActivity.progressMapBase.clear();
		// The activity and the test hold the same view, so whatever the activity updates is what
		// the test inspects.
		explstvwSongs = activity.explstvwSongs = new ExpandableListView(activity);
		explstvwSongs.setAdapter(new SongExpListAdapter(activity, SongExpListAct.alAudio, entity, BaseActivity.downloadManager, activity));
		// Reset before each test; `open` sets it to the group it expands, as the group's listener
		// would.
		SongExpListAct.lastExpandPosition = -1;
		// Without a layout pass the list has no child views and `getChildAt` returns null.
		layout();
	}

	void layout() {
		// Both measure and layout with exact sizes are needed before the ExpandableListView
		// creates its visible rows.
		explstvwSongs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		explstvwSongs.layout(0, 0, 480, 1600);
	}

	/**
	 * Opens the group and shows the list from flat position iFirst on, as the group's listener and
	 * a scroll would.
	 */
	void open(int iGroup, int iFirst) {
		explstvwSongs.expandGroup(iGroup);
		SongExpListAct.lastExpandPosition = iGroup;
		// `setSelection` takes a flat position, so child rows of the open group count too; the
		// second layout applies the scroll.
		explstvwSongs.setSelection(iFirst);
		layout();
	}

	/**
	 * The view on screen of this group's row, or of its open row of buttons.
	 */
	View row(long lPackedPosition) {
		// `getChildAt` indexes only visible children, hence flat position minus first visible.
		// With one child row under open group 5 and the list scrolled to 3, group 6 sits at flat 7
		// and child index 4.
		return explstvwSongs.getChildAt(explstvwSongs.getFlatListPosition(lPackedPosition) - explstvwSongs.getFirstVisiblePosition());
	}

	TextView title(int iGroup) {
		return (TextView) row(ExpandableListView.getPackedPositionForGroup(iGroup)).findViewById(R.id.xtxtvwSongTitle);
	}

	@Test
	public void highlightGoesToTheSongsRowBelowAnOpenGroup() {
		// With group 2 open its row of buttons takes flat position 3, so group 5 sits at flat 6.
		// The highlight must reach group 5's own row, and group 4 must keep its own title.
		open(2, 0);
		// Matches song 5's title so the activity recognises the playing song.
		BaseActivity.strTitle = "Song 5";
		activity.highlightOnListItem(5);
		assertEquals("Song 5", title(5).getText().toString());
		assertEquals(Color.RED, title(5).getCurrentTextColor());
		assertEquals("Song 4", title(4).getText().toString());
	}

	@Test
	public void removingTheHighlightKeepsEveryRowsSong() {
		BaseActivity.LIST_ARTIST_ID = 1;
		activity.highlightOnListItem(5);
		// Reset to 0 so later tests see the default. The loop checks that the first ten groups
		// still show their own songs.
		BaseActivity.LIST_ARTIST_ID = 0;
		for (int i = 0; i < 10; i++) {
			assertEquals("Song " + i, title(i).getText().toString());
		}
	}

	@Test
	public void progressShowsOnTheOpenGroupWhenScrolled() {
		open(5, 3);
		// Song 5's group is open, so its progress is expected on the open row of buttons. In this
		// layout that is `xtxtvwPoor`, which setUp mapped to the cancel button.
		activity.onItemDownloadProgressChanged("http://content.example/song5.mp3", 40);
		assertEquals(View.VISIBLE, row(ExpandableListView.getPackedPositionForChild(5, 0)).findViewById(R.id.xtxtvwPoor).getVisibility());
		// Group 6 is closed, so its progress must show on its own group row's progress bar.
		activity.onItemDownloadProgressChanged("http://content.example/song6.mp3", 40);
		assertEquals(View.VISIBLE, row(ExpandableListView.getPackedPositionForGroup(6)).findViewById(R.id.xprogBarDownload).getVisibility());
	}
}
