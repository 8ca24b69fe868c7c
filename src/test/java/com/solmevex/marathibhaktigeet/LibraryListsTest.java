/*
 * Checks three of the library's list adapters against rows built by hand rather than inflated from
 * layouts. Each test fills an entity with the ids 1, 2, 3... that row() gives its views, builds
 * the adapter around the home screen's download manager, then binds one holder at position 0 and
 * again at position 1, as a recycling list reuses a row. The video and wallpaper tests first start
 * a slow download of IN_PROGRESS, so the second bind meets a download that is still running, while
 * NOT_DOWNLOADED is never fetched.
 */
package com.solmevex.marathibhaktigeet;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongExpRVListAdapter;
import com.brabelor.musiclib.v2.adapter.VideoRVListAdapter;
import com.brabelor.musiclib.v2.adapter.WallpaperRVGridAdapter;
import com.brabelor.musiclib.v2.entity.SongExpListEnt;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import standin.ContentServer;

/**
 * The library's lists the app does not show (expandable songs, videos, wallpapers), their rows
 * bound as a list recycles them, with the home screen's download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryListsTest extends JobsBase {

	/**
	 * A link that startSlowDownload fetches slowly, so it is still downloading when the rows are
	 * bound.
	 */
	static final String IN_PROGRESS = "http://content.example/bhaktigeet/audio/track01.mp3";
	/**
	 * A link no test downloads, so its row should offer the download button.
	 */
	static final String NOT_DOWNLOADED = "http://content.example/bhaktigeet/audio/track02.mp3";

	/**
	 * Set before each test; its download manager is the one handed to every adapter.
	 */
	BaseAct home;

	/**
	 * JUnit runs JobsBase.setUp first, so the server and driver exist when the home screen is
	 * reached.
	 */
	@Before
	public void launchHome() throws Exception {
		home = (BaseAct) home();
	}

	/**
	 * A row holding one view of each class, with the ids 1, 2, 3... in that order.
	 */
	View row(Class<?>... arrViewClasses) throws Exception {
		// The views take the home activity as their context, so they resolve its theme and
		// resources.
		LinearLayout row = new LinearLayout(home);
		for (int i = 0; i < arrViewClasses.length; i++) {
			// Each class needs a public constructor taking only a Context; otherwise
			// getConstructor throws and the test fails.
			View view = (View) arrViewClasses[i].getConstructor(Context.class).newInstance(home);
			// Ids count from 1, so row(ImageView.class, TextView.class) gives the ImageView id 1
			// and the TextView id 2, which is what the entities' res_id fields point at.
			view.setId(i + 1);
			row.addView(view);
		}
		return row;
	}

	/**
	 * Starts downloading IN_PROGRESS slowly, so it is still running when the rows are bound.
	 */
	void startSlowDownload() throws Exception {
		// One second for each kilobyte, so the download outlasts the binding that follows.
		ContentServer.iMillisPerKb = 1000;
		home.downloadManager.addToDownloadList(IN_PROGRESS);
		// The download runs on the app's own threads, so the driver polls and settles until the
		// manager reports it running.
		driver.waitFor(new AppDriver.Condition() {
			@Override
			public boolean holds() {
				return home.downloadManager.getStatus(IN_PROGRESS) == DownloadManager.Status.IN_PROGRESS;
			}
		});
	}

	/**
	 * The id goes first and then the strings in order, which must match the order the CREATOR
	 * reads them.
	 */
	static Parcel parcel(int iId, String... arrStrings) {
		Parcel parcel = Parcel.obtain();
		parcel.writeInt(iId);
		for (String str : arrStrings) {
			parcel.writeString(str);
		}
		// Rewinds to the start; without it the CREATOR would begin reading after the written data.
		parcel.setDataPosition(0);
		return parcel;
	}

	@Test
	public void allCapsRowOfASongWithoutAnAlbumShowsItsTitle() throws Exception {
		// Ids 1 to 10 follow the row's order: the LinearLayout is 1, the ProgressBar is 2, and the
		// eight TextViews are 3 to 10.
		SongExpListEnt songExpListEnt = new SongExpListEnt();
		songExpListEnt.res_id_linlayChildView = 1;
		songExpListEnt.res_id_progBarDownload = 2;
		songExpListEnt.res_id_txtvwSongTitle = 3;
		songExpListEnt.res_id_txtvwSongArtist = 4;
		songExpListEnt.res_id_txtvwSongPlay = 5;
		songExpListEnt.res_id_txtvwSongDownload = 6;
		songExpListEnt.res_id_txtvwSongCancel = 7;
		songExpListEnt.res_id_txtvwSongRingtone = 8;
		songExpListEnt.res_id_txtvwSongFavourite = 9;
		songExpListEnt.res_id_txtvwSongCallertune = 10;
		songExpListEnt.bShowAlbumName = true;
		// The audio has a title and link but no album, so the title is what the row shows,
		// upper-cased.
		songExpListEnt.setAllCaps = true;
		AudioCls audio = new AudioCls();
		audio.setStrTitle("Sample Abhang One");
		audio.setStrSLink(NOT_DOWNLOADED);
		SongExpRVListAdapter adapter = new SongExpRVListAdapter(home, songExpListEnt,
				new ArrayList<AudioCls>(Arrays.asList(audio)), home.downloadManager, null);
		SongExpRVListAdapter.ViewHolder holder = new SongExpRVListAdapter.ViewHolder(adapter, row(LinearLayout.class,
				ProgressBar.class, TextView.class, TextView.class, TextView.class, TextView.class, TextView.class,
				TextView.class, TextView.class, TextView.class));
		adapter.onBindViewHolder(holder, 0);
		assertEquals("SAMPLE ABHANG ONE", holder.txtvwSongTitle.getText().toString());
	}

	@Test
	public void videoRowOfARunningDownloadShowsNoDownloadButton() throws Exception {
		// Ids 1 to 10 follow the row built below: thumbnail 1, three TextViews 2 to 4, ImageViews
		// 5 and 6, FrameLayout 7, ImageViews 8 and 9, ProgressBar 10.
		VideoListEnt videoListEnt = new VideoListEnt();
		videoListEnt.res_id_imgvwVideoThumb = 1;
		videoListEnt.res_id_txtvwVideoTitle = 2;
		videoListEnt.res_id_txtvwVideoArtist = 3;
		videoListEnt.res_id_txtvwDownloadPercent = 4;
		videoListEnt.res_id_imgvwVideoDownload = 5;
		videoListEnt.res_id_imgvwDownloadCancel = 6;
		videoListEnt.res_id_frmlayVideoItem = 7;
		videoListEnt.res_id_imgvwVideoPlay = 8;
		videoListEnt.res_id_imgvwVideoShare = 9;
		videoListEnt.res_id_progBarDownload = 10;
		ArrayList<VideoCls> alVideo = new ArrayList<VideoCls>();
		alVideo.add(VideoCls.CREATOR.createFromParcel(parcel(1, "Video One", "A", "B", NOT_DOWNLOADED, "")));
		alVideo.add(VideoCls.CREATOR.createFromParcel(parcel(2, "Video Two", "A", "B", IN_PROGRESS, "")));
		// Started after the list is built but before the adapter, so binding sees the download
		// already running.
		startSlowDownload();
		VideoRVListAdapter adapter = new VideoRVListAdapter(home, videoListEnt, alVideo, home.downloadManager, null, null);
		View row = row(ImageView.class, TextView.class, TextView.class, TextView.class, ImageView.class,
				ImageView.class, FrameLayout.class, ImageView.class, ImageView.class, ProgressBar.class);
		VideoRVListAdapter.ViewHolder holder = adapter.new ViewHolder(row);
		// Position 0 has a link never downloaded, so the button with id 5 is shown.
		adapter.onBindViewHolder(holder, 0);
		assertEquals(View.VISIBLE, row.findViewById(5).getVisibility());
		// Rebinding the same holder must hide the button again, and the one with id 8 as well.
		adapter.onBindViewHolder(holder, 1);
		assertEquals(View.INVISIBLE, row.findViewById(5).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(8).getVisibility());
	}

	@Test
	public void wallpaperOfARunningDownloadShowsNoDownloadButton() throws Exception {
		// Ids 1 to 3 match the row: thumbnail, download button, then the DonutProgress.
		WallpaperGridEnt wallpaperGridEnt = new WallpaperGridEnt();
		wallpaperGridEnt.res_id_imgvwWallpaperThumb = 1;
		wallpaperGridEnt.res_id_imgvwWallpaperDownload = 2;
		wallpaperGridEnt.res_id_progBarDownload = 3;
		ArrayList<WallpapersCls> alWallpaper = new ArrayList<WallpapersCls>();
		// A wallpaper parcel carries only its id and link.
		alWallpaper.add(WallpapersCls.CREATOR.createFromParcel(parcel(1, NOT_DOWNLOADED)));
		alWallpaper.add(WallpapersCls.CREATOR.createFromParcel(parcel(2, IN_PROGRESS)));
		startSlowDownload();
		WallpaperRVGridAdapter adapter = new WallpaperRVGridAdapter(home, alWallpaper, wallpaperGridEnt,
				home.downloadManager, null, null);
		View row = row(ImageView.class, ImageView.class, DonutProgress.class);
		WallpaperRVGridAdapter.ViewHolder holder = adapter.new ViewHolder(row);
		adapter.onBindViewHolder(holder, 0);
		// Id 2 is the download button, shown for the link that has not been downloaded.
		assertEquals(View.VISIBLE, row.findViewById(2).getVisibility());
		adapter.onBindViewHolder(holder, 1);
		assertEquals(View.INVISIBLE, row.findViewById(2).getVisibility());
	}
}
