/*
 * Robolectric tests of the v1 player screens, launched through AppDriver with BaseActivity's
 * static player state reset before each test. They cover a phone call pausing and then resuming
 * playback on the screen left open, a song that cannot load ending the wait and showing the server
 * error, and the visualizer leaving the song's player in place when tunnel decode is on. They also
 * cover song options leaving other store rows alone, playlist order under deletion, and a long
 * press on a playlist. The media store tests first register MediaStoreStandIn under the "media"
 * authority, then add songs with storeSong.
 */
package com.brabelor.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brabelor.musiclib.dragndroplist.DragNDropListView;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.entity.MusicPlayerEntity;
import com.brabelor.musiclib.entity.PlaylistEntity;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.media.PlaylistRetriever;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.visualizer.VisualizerView;
import com.solmevex.marathibhaktigeet.AppDriver;
import com.solmevex.marathibhaktigeet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The v1 screens. The app has no layouts of its own for them: a screen's base is the rate-us
 * dialog, whose first LinearLayout holds the screen's layout, the v2 base screen with its player
 * bar.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

	/**
	 * A v1 screen with nothing but the player bar.
	 */
	public static class Screen extends BaseActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.base_screen);
		}
	}

	/**
	 * A device's Visualizer, with its capture sizes and rate.
	 */
	@Implements(Visualizer.class)
	public static class DeviceVisualizer extends ShadowVisualizer {
		/**
		 * Capture sizes run from 128 to 1024 samples.
		 */
		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[] { 128, 1024 };
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			// Visualizer rates are in milliHertz, so 20000 means at most 20 captures a second.
			return 20000;
		}
	}

	/**
	 * The device's media store: audio files, playlists and their members, each a table named as
	 * the last segment of its uri. It keeps every cursor it hands out.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * An in-memory database from SQLiteDatabase.create(null), made anew in each onCreate, so
		 * stored songs last only as long as this provider.
		 */
		SQLiteDatabase db;
		/**
		 * Every cursor that query hands out is appended here, in order.
		 */
		public final ArrayList<Cursor> alCursors = new ArrayList<Cursor>();

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			// Columns carry the MediaStore.Audio.Media names, so ContentValues keyed by those
			// constants insert straight into this table.
			db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, artist TEXT,"
					+ " album TEXT, composer TEXT, duration INTEGER, mime_type TEXT, _size INTEGER, is_ringtone INTEGER,"
					+ " is_notification INTEGER, is_alarm INTEGER, is_music INTEGER)");
			db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
			// One row per playlist entry. Insert fills in playlist_id from the uri, and audio_id
			// points at media._id.
			db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// The table is the uri's last segment: EXTERNAL_CONTENT_URI for audio ends in "media",
			// the playlists uri in "playlists", and a playlist's members uri in "members".
			String strTable = uri.getLastPathSegment();
			if (strTable.equals("members")) {
				// .../playlists/<id>/members: that playlist's members, with their songs
				strTable = "members JOIN media ON media._id = audio_id";
				// For segments external/audio/playlists/7/members, get(3) is "7". That filter is
				// ANDed onto any selection the caller gave.
				selection = DatabaseUtils.concatenateWhere(selection, "playlist_id = " + uri.getPathSegments().get(3));
			}
			Cursor cursor = db.query(strTable, projection, selection, selectionArgs, null, null, sortOrder);
			alCursors.add(cursor);
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			if (uri.getLastPathSegment().equals("members")) {
				// The playlist id is taken from the uri, as in query, so callers need not put it
				// in values.
				values.put("playlist_id", uri.getPathSegments().get(3));
			}
			// Appends the new row id, which storeSong reads back with ContentUris.parseId;
			// db.insert gives -1 when the insert fails.
			return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			// Deletes from the table named by the uri's last segment, using the selection as
			// given.
			return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			// Changes no rows and reports 0.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	AppDriver driver;

	@Before
	public void setUp() {
		AppDriver.newProcess();
		driver = new AppDriver(false);
		BaseEntity entity = new BaseEntity();
		// The rate-us dialog is the base layout, and xlinlayPoor is the container that receives
		// each screen's own layout. The player-bar ids below are then found in base_screen once it
		// is inside.
		entity.res_layout_basescreen = R.layout.rate_us_dialog;
		entity.linlayMainid = R.id.xlinlayPoor;
		entity.txtvwtitleid = R.id.xtxtvwBaseTitle;
		entity.skBarId = R.id.xskBar;
		entity.imgvwplaypauseid = R.id.ximgvwPlayPause;
		entity.imgvwprevid = R.id.ximgvwPrev;
		entity.imgvwnextid = R.id.ximgvwNext;
		entity.imgvwDownloadID = R.id.ximgvwDownload;
		entity.txtvwHeaderTitleid = R.id.xtxtvwHeaderTitle;
		entity.txtvwCurrTimeID = R.id.xtxtvwCurrTime;
		entity.txtvwTotalTimeID = R.id.xtxtvwTotalTime;
		entity.imgvwRepeatID = R.id.ximgvwRepeat;
		entity.res_id_adview = R.id.xadView;
		entity.imgPlayResID = R.drawable.play_player;
		entity.imgPauseResID = R.drawable.pause_player;
		// Stores the entity in BaseActivity's static state, read back later as
		// BaseActivity.baseEntity. It is set before any screen is launched.
		BaseActivity.initBaseAct(entity);
		// commit writes synchronously, so the streaming quality is stored before any screen
		// starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("com.brabelor.musiclib.STREAMING_QUALITY", "3G/Wi-Fi").commit();
		// These player fields are static, so without this reset another test's values could
		// remain. Each starts stopped, paused and at position 0.
		BaseActivity.mediaPlayer = null;
		BaseActivity.bSongPlaying = false;
		BaseActivity.bSongPaused = true;
		BaseActivity.bRepeatOne = false;
		BaseActivity.iPosition = 0;
		BaseActivity.strTitle = "";
		BaseActivity.strSongURL = null;
		BaseActivity.isPhoneRinging = false;
		// A fresh two-song queue: the play button starts position 0, and next moves to position 1.
		BaseActivity.alBaseAudio = new ArrayList<AudioCls>();
		BaseActivity.alBaseAudio.add(song("Sample Abhang One", "http://content.example/bhaktigeet/audio/track01.mp3"));
		BaseActivity.alBaseAudio.add(song("Sample Bhajan Two", "http://content.example/bhaktigeet/audio/track02.mp3"));
	}

	/**
	 * Only the title and link are set; every other AudioCls field keeps its default.
	 */
	static AudioCls song(String strTitle, String strLink) {
		AudioCls audio = new AudioCls();
		audio.setStrTitle(strTitle);
		audio.setStrSLink(strLink);
		return audio;
	}

	/**
	 * Advances the main looper's clock by lMillis, running each task that falls due, then lets
	 * AppDriver settle.
	 */
	void play(long lMillis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(lMillis));
		driver.settle();
	}

	/**
	 * Robolectric records which resource a drawable was made from, so the play/pause icon can be
	 * compared with R.drawable ids.
	 */
	int image(ImageView imgvw) {
		return shadowOf(imgvw.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void callEndResumesTheSongOnTheScreenLeftOpen() {
		Screen first = (Screen) driver.launch(Screen.class);
		first.imgvwPlayPause.performClick();
		play(1000);
		// Playback started on the first screen, which is now finished, so the call handling below
		// is checked on the second screen.
		Screen second = (Screen) driver.launch(Screen.class);
		first.finish();
		driver.settle();

		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) second.getSystemService(Context.TELEPHONY_SERVICE));
		// Ringing must pause the player. Going back to idle must resume it and show the pause icon
		// on the second screen.
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		driver.settle();
		assertFalse(BaseActivity.mediaPlayer.isPlaying());
		telephony.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		driver.settle();
		assertTrue(BaseActivity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause_player, image(second.imgvwPlayPause));
	}

	@Test
	public void songThatCannotLoadEndsTheWait() {
		// The second song becomes a path under external storage where this test writes no file.
		BaseActivity.alBaseAudio.set(1, song("Sample Bhajan Two", new File(Environment.getExternalStorageDirectory(), "Music/gone.mp3").getPath()));
		Screen screen = (Screen) driver.launch(Screen.class);
		screen.imgvwPlayPause.performClick();
		play(1000);

		// Moving to that song must not leave the loading dialog showing, and the title stays
		// empty.
		screen.imgvwNext.performClick();
		assertFalse(BaseActivity.progressDialog.isShowing());
		assertEquals("", screen.txtvwTitle.getText().toString());

		// Pressing play on the song that failed must show an alert with
		// AppConstants.ServerErrorMessage rather than a waiting dialog.
		screen.imgvwPlayPause.performClick();
		assertFalse(BaseActivity.progressDialog.isShowing());
		assertEquals(AppConstants.ServerErrorMessage, shadowOf(BaseActivity.alertDialog).getMessage().toString());
	}

	@Test
	@Config(shadows = DeviceVisualizer.class)
	public void visualizerLeavesTheSongsPlayerInPlace() {
		// TunnelPlayerWorkaround.isTunnelDecodeEnabled reads this property through
		// SystemProperties.getBoolean, so it returns true here.
		ShadowSystemProperties.override("tunnel.decode", "true");
		BaseActivity.baseEntity.showVisualizer = true;
		Screen screen = (Screen) driver.launch(Screen.class);
		// The VisualizerView is placed in the private field by reflection before playback starts.
		ReflectionHelpers.setField(screen, "mVisualizerView", new VisualizerView(screen, null));
		screen.imgvwPlayPause.performClick();
		play(1000);
		MediaPlayer player = BaseActivity.mediaPlayer;

		// Opening and finishing another screen must leave BaseActivity.mediaPlayer as the same
		// object, still playing.
		driver.launch(Screen.class).finish();
		driver.settle();
		assertSame(player, BaseActivity.mediaPlayer);
		assertTrue(player.isPlaying());
	}

	/**
	 * Puts a song file of this title in the media store and in the playlist, if one is named.
	 */
	public static String storeSong(String strTitle, String strPath, String strPlaylist) {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Only a row is inserted; no file is written at strFile, the path that inStore later
		// matches against the DATA column.
		String strFile = new File(Environment.getExternalStorageDirectory(), strPath).getPath();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.DATA, strFile);
		values.put(MediaStore.Audio.Media.TITLE, strTitle);
		values.put(MediaStore.Audio.Media.IS_MUSIC, true);
		AudioCls audio = new AudioCls();
		// The AudioCls gets only this id, parsed from the uri that insert returns, before it is
		// passed to addSong.
		audio.setiId((int) ContentUris.parseId(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)));
		PlaylistRetriever playlistRetriever = new PlaylistRetriever(resolver);
		// getPlaylistID gives -1 for an unknown name, and addPlaylist is then tried. The song is
		// added only if the playlist exists or was just made. A null name puts the song in no
		// playlist.
		if (strPlaylist != null && (playlistRetriever.getPlaylistID(strPlaylist) != -1 || playlistRetriever.addPlaylist(strPlaylist))) {
			playlistRetriever.addSong(audio, strPlaylist);
		}
		return strFile;
	}

	static boolean inStore(String strFile) {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Audio.Media.DATA + " = ?", new String[] { strFile }, null);
		// Any row with exactly this DATA path counts. The cursor is closed before returning.
		boolean bFound = cursor.getCount() > 0;
		cursor.close();
		return bFound;
	}

	PlaylistPlayerAct openPlaylist(String strName) {
		PlaylistPlayerEntity entity = new PlaylistPlayerEntity();
		entity.res_layout_playlist_player_screen = R.layout.base_screen;
		PlaylistPlayerAct.initSongListAct(entity);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistPlayerAct.class).putExtra("PLAYLIST_NAME", strName);
		PlaylistPlayerAct playlist = Robolectric.buildActivity(PlaylistPlayerAct.class, intent).setup().get();
		// its song list, which no layout of the app holds
		ReflectionHelpers.setField(playlist, "lstvwSongs", new DragNDropListView(playlist, null));
		return playlist;
	}

	MusicPlayerAct openSongs(Intent intent) {
		MusicPlayerEntity entity = new MusicPlayerEntity();
		entity.res_layout_music_player_screen = R.layout.base_screen;
		MusicPlayerAct.initSongListAct(entity);
		// setClass changes and returns the caller's intent, so any extras the test put on it go
		// along.
		return Robolectric.buildActivity(MusicPlayerAct.class, intent.setClass(RuntimeEnvironment.getApplication(), MusicPlayerAct.class))
				.setup().get();
	}

	static ArrayList<String> titles(ArrayList<AudioCls> alAudio) {
		ArrayList<String> alTitles = new ArrayList<String>();
		for (AudioCls audio : alAudio) {
			alTitles.add(audio.getStrTitle());
		}
		return alTitles;
	}

	@Test
	public void ringtoneLeavesTheOtherSongsOfItsTitle() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		String strSong = storeSong("Om Jai Jagdish", "Music/aarti.mp3", "Aartis");
		String strOther = storeSong("Om Jai Jagdish", "Download/aarti.mp3", null);

		// onOptionClicked takes the option, then the list position, as the deletions in the
		// playlist test show. Option 1 on the first song must keep both rows of this title: the
		// one in the playlist and the one outside it.
		openPlaylist("Aartis").onOptionClicked(1, 0);
		assertTrue(inStore(strSong));
		assertTrue(inStore(strOther));

		openSongs(new Intent()).onOptionClicked(1, 0);
		// The songs screen still lists both songs after the same option.
		assertEquals(2, MusicPlayerAct.alAudio.size());
		assertTrue(inStore(strSong));
		assertTrue(inStore(strOther));
	}

	@Test
	public void songsScreenPlaysTheListItIsGiven() {
		// alBaseAudio itself is passed in as the list. Afterwards both lists must hold the two
		// titles in the same order.
		openSongs(new Intent().putParcelableArrayListExtra(MusicPlayerAct.MUSIC_LIST, BaseActivity.alBaseAudio));
		assertEquals(Arrays.asList("Sample Abhang One", "Sample Bhajan Two"), titles(MusicPlayerAct.alAudio));
		assertEquals(Arrays.asList("Sample Abhang One", "Sample Bhajan Two"), titles(BaseActivity.alBaseAudio));
	}

	@Test
	public void playlistStaysInTitleOrderAsSongsAreDeleted() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		storeSong("Sample Bhajan Two", "Music/track02.mp3", "Bhajans");
		storeSong("Sample Aarti Three", "Music/track03.mp3", "Bhajans");
		storeSong("Sample Abhang One", "Music/track01.mp3", "Bhajans");
		PlaylistPlayerAct playlist = openPlaylist("Bhajans");
		// Stored as Two, Three, One but listed by title, since "Aarti" < "Abhang" < "Bhajan".
		assertEquals(Arrays.asList("Sample Aarti Three", "Sample Abhang One", "Sample Bhajan Two"), titles(PlaylistPlayerAct.alAudio));

		// Option 0 at position 1 removes Sample Abhang One. Two more at position 0 remove the
		// rest, leaving the list empty.
		playlist.onOptionClicked(0, 1);
		assertEquals(Arrays.asList("Sample Aarti Three", "Sample Bhajan Two"), titles(PlaylistPlayerAct.alAudio));
		playlist.onOptionClicked(0, 0);
		playlist.onOptionClicked(0, 0);
		assertTrue(PlaylistPlayerAct.alAudio.isEmpty());
	}

	@Test
	public void longPressOnAPlaylistOnlyOffersItsOptions() {
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		storeSong("Om Jai Jagdish", "Music/aarti.mp3", "Aartis");
		// the playlists' list is the framework's list layout, whose LinearLayout holds the player bar
		BaseActivity.baseEntity.res_layout_basescreen = android.R.layout.list_content;
		// The id of the LinearLayout in the framework's list_content, looked up by name among the
		// system resources.
		BaseActivity.baseEntity.linlayMainid = Resources.getSystem().getIdentifier("progressContainer", "id", "android");
		PlaylistEntity entity = new PlaylistEntity();
		entity.res_layout_playlist_screen = R.layout.base_screen;
		// The playlist list and its rows use framework resources: simple_list_item_2 shows the
		// name in text1 and the song count in text2.
		entity.res_id_lstvwPlaylist = android.R.id.list;
		entity.res_layout_playlist_list_item = android.R.layout.simple_list_item_2;
		entity.res_id_txtvwPlaylistName = android.R.id.text1;
		entity.res_id_txtvwNumOfSongs = android.R.id.text2;
		PlaylistAct.initPlaylistAct(entity);
		ListView lstvwPlaylist = (ListView) driver.launch(PlaylistAct.class).findViewById(android.R.id.list);

		View row = lstvwPlaylist.getChildAt(0);
		long lDown = SystemClock.uptimeMillis();
		// Presses at x 10, halfway down the first row (row.getBottom() / 2, taking the row to
		// start at the top). It holds for one second of looper time, longer than the long-press
		// timeout, before lifting.
		lstvwPlaylist.dispatchTouchEvent(MotionEvent.obtain(lDown, lDown, MotionEvent.ACTION_DOWN, 10, row.getBottom() / 2, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		lstvwPlaylist.dispatchTouchEvent(MotionEvent.obtain(lDown, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, row.getBottom() / 2, 0));
		// The long press must open the "Playlist Options" dialog, and no activity may be started
		// by the same touch.
		assertEquals("Playlist Options", shadowOf((AlertDialog) AppDriver.dialog()).getTitle().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
