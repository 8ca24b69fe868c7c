/*
 * Builds the v1 adapters directly from entities that point at the app's layouts and ids. It asks
 * each adapter for one row inflated into a plain FrameLayout instead of hosting the adapter in a
 * list. The resumed activity, DownloadManager and parent are created fresh for each test instance.
 * `songs()` makes numbered songs. `favouriteIcon` reads, through the Robolectric shadow, which
 * drawable resource an ImageView was given. The tests cover the favourite icon, all-caps titles,
 * per-page lists in the pager, and one download button per wallpaper cell.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.FavouriteListEntity;
import com.brabelor.musiclib.entity.SongExpListEntity;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.solmevex.marathibhaktigeet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The v1 list adapters, each bound straight to the app's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

	/**
	 * `setup()` takes the activity through create, start and resume.
	 */
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	DownloadManager downloadManager = new DownloadManager(activity);
	FrameLayout parent = new FrameLayout(activity);

	ArrayList<AudioCls> songs(int iCount) {
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		// Numbering starts at 1. Links take a literal 0 before the number, so i = 1 gives
		// `.../track01.mp3`.
		for (int i = 1; i <= iCount; i++) {
			AudioCls audio = new AudioCls();
			audio.setiId(i);
			audio.setStrTitle("Sample Song " + i);
			audio.setStrSLink("http://content.example/bhaktigeet/audio/track0" + i + ".mp3");
			alAudio.add(audio);
		}
		return alAudio;
	}

	int favouriteIcon(View row, int iViewId) {
		// `getCreatedFromResId` gives the resource id the drawable was loaded from, which is
		// compared with `R.drawable.fav_sel`.
		return shadowOf(((ImageView) row.findViewById(iViewId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowsWithoutDownloadControlsStillShowTheFavourite() {
		ArrayList<AudioCls> alAudio = songs(1);
		// The song is stored as a favourite first, so both adapters should find it and show the
		// selected icon.
		new DatabaseHelper_Favourites(activity).addSong(alAudio.get(0));

		FavouriteListEntity favouriteListEntity = new FavouriteListEntity();
		favouriteListEntity.res_layout_favourite_list_item = R.layout.favourites_list_item;
		favouriteListEntity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		favouriteListEntity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		favouriteListEntity.res_id_progBarDownload = R.id.xprogBarDownload;
		favouriteListEntity.Favourite_Required = true;
		favouriteListEntity.res_id_favourite_icon = R.id.ximgvwFavouriteIcon;
		favouriteListEntity.res_drawable_favourite_selected = R.drawable.fav_sel;
		// Neither entity sets play or download button ids, only title, artist, progress bar and
		// favourite icon. A null convertView makes the adapter inflate a new row.
		View favouriteRow = new FavouriteListAdapter(alAudio, activity, favouriteListEntity, downloadManager, null).getView(0, null, parent);
		assertEquals(R.drawable.fav_sel, favouriteIcon(favouriteRow, R.id.ximgvwFavouriteIcon));

		SongListEntity songListEntity = new SongListEntity();
		songListEntity.res_layout_song_list_item = R.layout.song_list_item;
		songListEntity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		songListEntity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		songListEntity.res_id_progBarDownload = R.id.xprogBarDownload;
		songListEntity.Favourite_Required = true;
		songListEntity.res_id_favourite_icon = R.id.ximgvwSongFavourite;
		songListEntity.res_drawable_favourite_selected = R.drawable.fav_sel;
		View songRow = new SongListAdapter(alAudio, activity, songListEntity, downloadManager, null).getView(0, null, parent);
		assertEquals(R.drawable.fav_sel, favouriteIcon(songRow, R.id.ximgvwSongFavourite));
	}

	@Test
	public void allCapsTitleOfASongWithoutArtist() {
		SongExpListEntity songExpListEntity = new SongExpListEntity();
		songExpListEntity.res_layout_exp_list_group_item = R.layout.song_list_item;
		songExpListEntity.res_id_txtvwSongTitle = R.id.xtxtvwSongTitle;
		songExpListEntity.res_id_txtvwSongArtist = R.id.xtxtvwSongArtist;
		songExpListEntity.res_id_progBarDownload = R.id.xprogBarDownload;
		// `getText` must return the upper-cased string "SAMPLE SONG 1", so the adapter must change
		// the text itself; `TextView.setAllCaps` only transforms what is drawn.
		songExpListEntity.setAllCaps = true;
		View groupRow = new SongExpListAdapter(activity, songs(1), songExpListEntity, downloadManager, null).getGroupView(0, false, null, parent);
		assertEquals("SAMPLE SONG 1", ((TextView) groupRow.findViewById(R.id.xtxtvwSongTitle)).getText().toString());
	}

	@Test
	public void pagerKeepsEachPagesListAtItsIndex() {
		SongListPagerEntity songListPagerEntity = new SongListPagerEntity();
		songListPagerEntity.res_layout_songs_pager_item = android.R.layout.list_content;
		songListPagerEntity.res_id_lstvwSongs = android.R.id.list;
		// With 5 songs and 2 per page, the checks expect page 0 to start at song index 0 and page
		// 1 at index 2.
		songListPagerEntity.single_list_size = 2;
		ArrayList<AudioCls> alAudio = songs(5);
		SongListPagerAct pagerAct = Robolectric.buildActivity(SongListPagerAct.class).get();
		SongListPagerAdapter pagerAdapter = new SongListPagerAdapter(pagerAct, alAudio, songListPagerEntity);
		ViewPager vwpgrSongs = new ViewPager(pagerAct);

		// Page 1 is created before page 0, and page 0 is then destroyed and created again.
		// `getListView(i)` must still return page i's list rather than going by creation order.
		pagerAdapter.instantiateItem(vwpgrSongs, 1);
		Object page = pagerAdapter.instantiateItem(vwpgrSongs, 0);
		pagerAdapter.destroyItem(vwpgrSongs, 0, page);
		pagerAdapter.instantiateItem(vwpgrSongs, 0);
		assertSame(alAudio.get(0), pagerAdapter.getListView(0).getAdapter().getItem(0));
		assertSame(alAudio.get(2), pagerAdapter.getListView(1).getAdapter().getItem(0));
	}

	@Test
	public void wallpaperGridKeepsOneCellForEachPosition() {
		Parcel parcel = Parcel.obtain();
		// Values are written in the order the CREATOR reads them, an int then a string;
		// `setDataPosition(0)` rewinds so reading starts at the beginning.
		parcel.writeInt(1);
		parcel.writeString("http://content.example/bhaktigeet/wall01.jpg");
		parcel.setDataPosition(0);
		ArrayList<WallpapersCls> alWallpaper = new ArrayList<WallpapersCls>();
		alWallpaper.add(WallpapersCls.CREATOR.createFromParcel(parcel));
		WallpaperEntity wallpaperEntity = new WallpaperEntity();
		// The cell reuses the song row layout; its download and play-pause images serve as the
		// cell's download button and picture.
		wallpaperEntity.wallpaperItemLayoutID = R.layout.song_list_item;
		wallpaperEntity.imgvwDwnlditemId = R.id.ximgvwSongDownload;
		wallpaperEntity.imgvwitemID = R.id.ximgvwSongPlayPause;
		WallpaperGridAdapter wallpaperGridAdapter = new WallpaperGridAdapter(activity, alWallpaper, wallpaperEntity, downloadManager);

		View cell = null;
		// The same position is inflated three times without a convertView. The adapter must keep a
		// single download button for it, the one from the latest cell.
		for (int i = 0; i < 3; i++) {
			cell = wallpaperGridAdapter.getView(0, null, parent);
		}
		assertEquals(1, wallpaperGridAdapter.getAlDownloadButtons().size());
		assertSame(cell.findViewById(R.id.ximgvwSongDownload), wallpaperGridAdapter.getAlDownloadButtons().get(0));
	}
}
