/*
 * Robolectric tests for three screens that read shared static state from BaseActivity and
 * FavouriteListActivity, which each test sets by hand before it acts. The popup test sets
 * `BaseActivity.baseEntity`, then builds a PopupWindow over an empty item list and checks its
 * width. The trivia test only creates TriviaAct. The favourites test stores three songs and points
 * both static song lists at the stored list. It then removes one favourite and checks that only
 * the favourites list shrinks.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The header's popup list, a screen opened again in a new process, and the favourites the play
 * queue shares.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void popupOpensFromAnEmptyHeader() {
		// The popup takes its layout and list ids from the static `baseEntity`, so that must be
		// filled before the PopupWindow is built; the platform's `list_content` layout contains a
		// ListView with id `android.R.id.list`.
		BaseActivity.baseEntity = new BaseEntity();
		BaseActivity.baseEntity.customPopupId = android.R.layout.list_content;
		BaseActivity.baseEntity.lstvwpopupId = android.R.id.list;
		TextView txtvwHeader = new TextView(RuntimeEnvironment.getApplication());
		PopupWindow popupWindow = new PopupWindow(RuntimeEnvironment.getApplication(), txtvwHeader, new ArrayList<HomeItemCls>(), null);
		// Expected width is half the display width in pixels; on a 480 px display that is 240.
		assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 2, popupWindow.getWidth());
	}

	@Test
	public void triviaClosesInANewProcess() {
		// Only `create()` runs, with no start or resume, and the activity is expected to be
		// finishing already.
		assertTrue(Robolectric.buildActivity(TriviaAct.class).create().get().isFinishing());
	}

	@Test
	public void removingAFavouriteKeepsTheQueueItShares() {
		// `get()` runs no lifecycle step, so the favourites helper is assigned here directly.
		FavouriteListActivity activity = Robolectric.buildActivity(FavouriteListActivity.class).get();
		activity.databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);
		for (int i = 0; i < 3; i++) {
			AudioCls audioCls = new AudioCls();
			audioCls.setStrTitle("Song " + i);
			audioCls.setStrSLink("http://content.example/song" + i + ".mp3");
			activity.databaseHelper_Favourites.addSong(audioCls);
		}
		// The chained assignment makes both static fields refer to one list object. The checks
		// below then need the removal to leave `alBaseAudio` at 3 while `alAudio` drops to 2, so
		// after the call the two fields no longer share that list.
		FavouriteListActivity.alAudio = BaseActivity.alBaseAudio = activity.databaseHelper_Favourites.getAllSongs();
		FavouriteListActivity.FAVOURITE_LIST_ID = 0;
		// With `FAVOURITE_LIST_ID` at 0, option 1 on position 0 is expected to remove exactly one
		// favourite.
		activity.onOptionClicked(0, 1);
		assertEquals(2, FavouriteListActivity.alAudio.size());
		assertEquals(3, BaseActivity.alBaseAudio.size());
	}
}
