/*
 * Drives the home screen's player through Robolectric. Each test taps a song row or a player-bar
 * control, advances the main looper's clock with play(), and then reads several things: the static
 * BaseAct.mediaPlayer, the bar's texts and icons, the list rows, the notification, the download
 * manager and the toasts. The helpers all read from the BaseAct that launchHome() stores before
 * every test. click() and play() call driver.settle() before returning, so a check can follow at
 * once. The rows hold Sample Abhang One, Sample Bhajan Two and Sample Aarti Three in that order.
 * Bhajan Two's total reads 00:40, and the tests use play(41000) to run a song past its end.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.v2.BaseAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest extends JobsBase {

	/**
	 * Set anew before each test by launchHome(); the player and strSongURL are static on BaseAct
	 * and are read through the class, not through this field.
	 */
	BaseAct home;

	@Before
	public void launchHome() throws Exception {
		home = (BaseAct) home();
	}

	/**
	 * Asks the layout manager for the view laid out at index; it gives null for a row that is not
	 * laid out, and nothing here scrolls, unlike PlayerRulesTest's row().
	 */
	View row(int index) {
		return ((RecyclerView) home.findViewById(R.id.xrclvwSongs)).getLayoutManager().findViewByPosition(index);
	}

	void click(int id) {
		home.findViewById(id).performClick();
		driver.settle();
	}

	/**
	 * Moves the main looper's clock forward by lMillis so the playing song advances and timed
	 * screen updates run; play(3000) right after a tap leaves the current time at 00:03.
	 */
	void play(long lMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
		driver.settle();
	}

	String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, which lets a check tell
	 * play_player from pause_player.
	 */
	int image(int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Text colour of the title in row index; the tests expect Color.YELLOW on the playing row and
	 * Color.WHITE on the others.
	 */
	int titleColour(int index) {
		return ((TextView) row(index).findViewById(R.id.xtxtvwSongTitle)).getCurrentTextColor();
	}

	@Test
	public void tappedSongPlaysPausesAndResumes() {
		// Tapping row 1 and letting 3000 ms pass shows 00:03, and the seek bar's progress, kept in
		// milliseconds, is at least 3000.
		row(1).performClick();
		driver.settle();
		play(3000);

		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Sample Bhajan Two", text(R.id.xtxtvwBaseTitle));
		assertEquals(R.drawable.pause_player, image(R.id.ximgvwPlayPause));
		assertEquals("00:03", text(R.id.xtxtvwCurrTime));
		assertEquals("00:40", text(R.id.xtxtvwTotalTime));
		assertTrue(((SeekBar) home.findViewById(R.id.xskBar)).getProgress() >= 3000);
		assertEquals(Color.YELLOW, titleColour(1));
		assertEquals(Color.WHITE, titleColour(0));

		// Pausing freezes the clock: two more seconds pass, yet the time still reads 00:03.
		click(R.id.ximgvwPlayPause);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_player, image(R.id.ximgvwPlayPause));
		play(2000);
		assertEquals("00:03", text(R.id.xtxtvwCurrTime));

		// Resuming continues from the paused spot, so 3 s plus 2 s reads 00:05.
		click(R.id.ximgvwPlayPause);
		play(2000);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("00:05", text(R.id.xtxtvwCurrTime));
	}

	@Test
	public void nextAndPreviousWrapAtTheEnds() {
		// Starts on row 2, the last row. Next wraps to row 0, Prev from row 0 wraps back to row 2,
		// and Prev again goes to row 1.
		row(2).performClick();
		driver.settle();
		click(R.id.ximgvwNext);
		play(1000);
		assertEquals("Sample Abhang One", text(R.id.xtxtvwBaseTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		click(R.id.ximgvwPrev);
		play(1000);
		assertEquals("Sample Aarti Three", text(R.id.xtxtvwBaseTitle));
		click(R.id.ximgvwPrev);
		play(1000);
		assertEquals("Sample Bhajan Two", text(R.id.xtxtvwBaseTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());
	}

	@Test
	public void seekBarMovesThePlaybackPosition() {
		row(0).performClick();
		driver.settle();
		SeekBar skBar = (SeekBar) home.findViewById(R.id.xskBar);
		// Replays a drag through the listener's three calls in the order a touch makes them; the
		// value 20000 is a position in milliseconds.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(skBar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(skBar);
		listener.onProgressChanged(skBar, 20000, true);
		listener.onStopTrackingTouch(skBar);
		play(1000);
		// 20000 ms plus one second played gives at least 21000, shown as 00:2x; the message
		// argument prints the actual time if the check fails.
		assertTrue(BaseAct.mediaPlayer.getCurrentPosition() >= 21000);
		assertTrue(text(R.id.xtxtvwCurrTime), text(R.id.xtxtvwCurrTime).startsWith("00:2"));
	}

	@Test
	public void repeatCyclesAndDecidesWhatFollowsASongsEnd() {
		// Each tap moves the repeat mode on, from ONE to ALL to OFF, changing the icon and showing
		// a toast. With ONE, Abhang One runs past its end and starts again.
		click(R.id.ximgvwRepeat);
		assertEquals("Repeat ONE", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.repeat_1, image(R.id.ximgvwRepeat));
		row(0).performClick();
		driver.settle();
		play(41000);
		assertEquals("Sample Abhang One", text(R.id.xtxtvwBaseTitle));
		assertTrue(BaseAct.mediaPlayer.isPlaying());

		// ALL is also saved as the bRepeatAll preference. Prev from row 0 wraps to Aarti Three,
		// the last row, and its end then wraps to Abhang One.
		click(R.id.ximgvwRepeat);
		assertEquals("Repeat ALL", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.repeat, image(R.id.ximgvwRepeat));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("bRepeatAll", false));
		click(R.id.ximgvwPrev);
		play(41000);
		assertEquals("Sample Abhang One", text(R.id.xtxtvwBaseTitle));

		// With OFF, the end of a song still moves on to the next row, here Bhajan Two. The end of
		// the last row stops the player, empties the bar's title and sets strSongURL to null.
		click(R.id.ximgvwRepeat);
		assertEquals("Repeat OFF", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.repeat_off, image(R.id.ximgvwRepeat));
		play(41000);
		assertEquals("Sample Bhajan Two", text(R.id.xtxtvwBaseTitle));
		click(R.id.ximgvwNext);
		play(41000);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals("", text(R.id.xtxtvwBaseTitle));
		assertNull(BaseAct.strSongURL);
	}

	@Test
	public void nowPlayingNotificationBringsThePlayingHomeBack() throws Exception {
		row(0).performClick();
		driver.settle();
		play(2000);
		// The notification is looked up by BaseAct.iNotificationID, and its text names the song
		// now playing.
		Notification notification = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(BaseAct.iNotificationID);
		assertEquals("Now Playing - Sample Abhang One", shadowOf(notification).getContentText());

		// Sending the notification's intent brings back this same BaseAct instance, not a new one,
		// and the song goes on playing.
		notification.contentIntent.send();
		driver.settle();
		assertTrue(driver.current() == home);
		play(1000);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Sample Abhang One", text(R.id.xtxtvwBaseTitle));
	}

	@Test
	public void finishedHomeNoLongerFollowsThePlayerOrCalls() {
		row(0).performClick();
		driver.settle();
		play(1000);
		// Notes the time once the song plays. After finish(), two more seconds leave it unchanged,
		// so the finished screen's views are no longer updated.
		String strCurrTime = text(R.id.xtxtvwCurrTime);
		home.finish();
		driver.settle();
		play(2000);
		assertEquals(strCurrTime, text(R.id.xtxtvwCurrTime));

		// A ringing call, which pauses playback in callPausesTheSongAndItsEndResumesIt, leaves the
		// finished screen's button on pause_player.
		shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		driver.settle();
		assertEquals(R.drawable.pause_player, image(R.id.ximgvwPlayPause));
	}

	@Test
	public void songIsDownloadedIntoTheQualityFolderAndPlaysFromItsFile() throws Exception {
		final String strUrl = "http://content.example/bhaktigeet/audio/track01.mp3";
		final DownloadManager downloadManager = home.downloadManager;
		// At 300 ms per kilobyte the download runs long enough to show its progress bar and to be
		// cancelled; the field is static, so the value holds until it is set again.
		ContentServer.iMillisPerKb = 300;
		row(0).findViewById(R.id.ximgvwSongDownload).performClick();
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return row(0).findViewById(R.id.xprogBarDownload).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.ximgvwDownloadCancel).getVisibility());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ximgvwSongDownload).getVisibility());

		// Cancelling empties the manager's list but leaves the link's status INCOMPLETE, and the
		// row shows its download button again.
		row(0).findViewById(R.id.ximgvwDownloadCancel).performClick();
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return downloadManager.getDownloadList().isEmpty();
			}
		});
		assertEquals(DownloadManager.Status.INCOMPLETE, downloadManager.getStatus(strUrl));
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.ximgvwSongDownload).getVisibility());

		// With no delay the second attempt completes. The file lands in the 3G folder under the
		// app's external data directory and matches the source file byte for byte, and the row
		// hides both its download and cancel buttons.
		ContentServer.iMillisPerKb = 0;
		row(0).findViewById(R.id.ximgvwSongDownload).performClick();
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return downloadManager.getStatus(strUrl) == DownloadManager.Status.COMPLETE;
			}
		});
		File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.solmevex.marathibhaktigeet/3G/track01.mp3");
		assertEquals(file.getPath(), downloadManager.getFilePath(strUrl));
		assertArrayEquals(Files.readAllBytes(new File("stubs/content/content.example/bhaktigeet/audio/track01.mp3").toPath()),
				Files.readAllBytes(file.toPath()));
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ximgvwSongDownload).getVisibility());
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.ximgvwDownloadCancel).getVisibility());

		// Tapping the downloaded row plays from the local file path rather than from the link.
		row(0).performClick();
		driver.settle();
		play(1000);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(file.getPath(), BaseAct.mediaPlayer.getStrDataSoure());

		// The player bar's download button downloads the song that plays.
		click(R.id.ximgvwNext);
		play(1000);
		// The song after row 0 is track02, which is not downloaded, so the bar shows its download
		// button; that file lands beside track01 in the same folder.
		assertEquals(View.VISIBLE, home.findViewById(R.id.ximgvwDownload).getVisibility());
		click(R.id.ximgvwDownload);
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return downloadManager.getStatus("http://content.example/bhaktigeet/audio/track02.mp3") == DownloadManager.Status.COMPLETE;
			}
		});
		assertTrue(new File(file.getParentFile(), "track02.mp3").isFile());
	}

	@Test
	public void favouriteSongIsListedPlayedAndRemoved() {
		// Row 1's favourite icon starts as fav and turns to fav_sel when tapped.
		ImageView imgvwFavourite = (ImageView) row(1).findViewById(R.id.ximgvwSongFavourite);
		assertEquals(R.drawable.fav, shadowOf(imgvwFavourite.getDrawable()).getCreatedFromResId());
		imgvwFavourite.performClick();
		driver.settle();
		assertEquals(R.drawable.fav_sel, shadowOf(imgvwFavourite.getDrawable()).getCreatedFromResId());

		// The Favourites page lists only Bhajan Two. Tapping its row plays the song, and tapping
		// its ximgvwFavouriteIcon removes it, leaving an empty list and a toast.
		choose("Favourites");
		assertEquals("Favourites", text(R.id.xtxtvwHeaderTitle));
		RecyclerView rclvwFavourites = (RecyclerView) home.findViewById(R.id.xrclvwFavouriteSongs);
		assertEquals(1, rclvwFavourites.getAdapter().getItemCount());
		View favouriteRow = rclvwFavourites.getLayoutManager().findViewByPosition(0);
		assertEquals("Sample Bhajan Two", ((TextView) favouriteRow.findViewById(R.id.xtxtvwSongTitle)).getText().toString());

		favouriteRow.performClick();
		driver.settle();
		play(1000);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals("Sample Bhajan Two", text(R.id.xtxtvwBaseTitle));

		favouriteRow.findViewById(R.id.ximgvwFavouriteIcon).performClick();
		driver.settle();
		assertEquals(0, rclvwFavourites.getAdapter().getItemCount());
		assertEquals("Favourites List is Empty", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callPausesTheSongAndItsEndResumesIt() {
		row(0).performClick();
		driver.settle();
		play(1000);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		driver.settle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_player, image(R.id.ximgvwPlayPause));

		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		driver.settle();
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_player, image(R.id.ximgvwPlayPause));

		// A song the user paused stays paused after a call.
		click(R.id.ximgvwPlayPause);
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		driver.settle();
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play_player, image(R.id.ximgvwPlayPause));
	}

	@Test
	public void callAfterTheListEndedLeavesThePlayerIdle() {
		row(2).performClick();
		driver.settle();
		// Row 2 is the last row, and with no repeat set in this test 41 s runs it out, so the
		// player stops.
		play(41000);
		assertFalse(BaseAct.mediaPlayer.isPlaying());
		// As on a device, a method the player's state does not allow puts the player in its error state.
		shadowOf(BaseAct.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		driver.settle();
		// With EMULATE, any call the stopped player does not allow would have put it in ERROR; the
		// player is in IDLE instead.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(BaseAct.mediaPlayer).getState());
	}
}
