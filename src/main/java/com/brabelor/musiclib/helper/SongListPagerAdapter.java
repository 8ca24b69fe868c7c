/*
 * Splits the song list into pages of single_list_size songs and shows each page in a ViewPager as
 * a ListView with its own SongPagerListItemsAdapter. instantiateItem inflates a page and hands it
 * its slice from getItemAudioList, the current PagerItemControlListener and the page index. It
 * also records the page's ListView so getListView can return it later. setPagerItemControlListener
 * must be called before pages are instantiated, because each page adapter receives the listener
 * value at creation.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;

public class SongListPagerAdapter extends PagerAdapter {

	final String TAG = "SongListPagerAdapter";
	ArrayList<AudioCls> alAudioCls;
	SongListPagerAct activity;

	ArrayList<ListView> listViews = new ArrayList<ListView>();
	SongListPagerEntity songListPagerEntity;
	private PagerItemControlListener controlListener;
	
	public SongListPagerAdapter(SongListPagerAct activity, ArrayList<AudioCls> alAudioCls, SongListPagerEntity songListPagerEntity) {
		this.alAudioCls = alAudioCls;
		this.activity = activity;
		this.songListPagerEntity = songListPagerEntity;
		// Sets capacity only; the list starts empty and instantiateItem fills slots by page index.
		this.listViews = new ArrayList<ListView>(getCount());
	}
	
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager)collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		// Ceiling division: 25 songs with single_list_size 10 give 2 full pages plus 1, so 3. 20
		// songs give exactly 2, and an empty list gives 0.
		return alAudioCls.size() % songListPagerEntity.single_list_size == 0 ? alAudioCls.size() / songListPagerEntity.single_list_size : alAudioCls.size() / songListPagerEntity.single_list_size + 1;
	}

	public ArrayList<AudioCls> getItemAudioList(int position) {
		// Page 2 with size 10 starts at index 20, and the size bound stops the last page early, so
		// with 25 songs it holds indices 20 to 24.
		int initial_index = position * songListPagerEntity.single_list_size;
		ArrayList<AudioCls> alAudioClsTemp = new ArrayList<AudioCls>();
		for(int i = initial_index; i < (initial_index + songListPagerEntity.single_list_size) && i < alAudioCls.size(); i++) {
			alAudioClsTemp.add(alAudioCls.get(i));
			MyLog.e(TAG, "getItemAudioList added item = "+i);
		}
		
		return alAudioClsTemp;
	}
	
	public ListView getListView(int position) {
		// Throws for an index above the highest page created so far; a skipped page below it holds
		// null.
		return listViews.get(position);
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		MyLog.e(TAG, "pager instantiateItem position = "+position);
		View view = null;
		
		try {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    // Inflated without a parent; the ViewPager adopts the view in addView below.
		    view = inflater.inflate(songListPagerEntity.res_layout_songs_pager_item, null);
		    view.setTag(position);
		    
			ListView lstvwSongs = (ListView) view.findViewById(songListPagerEntity.res_id_lstvwSongs);
			lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					}
				});
	
			// Each page gets a new list of its slice, so adding to or removing from alAudioCls
			// afterwards does not change pages already built.
			SongPagerListItemsAdapter listItemsAdapter = new SongPagerListItemsAdapter(activity, getItemAudioList(position), songListPagerEntity);
			listItemsAdapter.setPagerItemControlListener(controlListener);
			listItemsAdapter.setPagerPosition(position);
			lstvwSongs.setAdapter(listItemsAdapter);
			
			// Kept at the page's index: the list grows to reach it, and a page created again
			// after destroyItem replaces its old entry.
			while (listViews.size() <= position)
				listViews.add(null);
			listViews.set(position, lstvwSongs);
			((ViewPager) collection).addView(view, 0);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// If setup fails, the error is printed and either null or a view not yet added to the
		// pager is returned.
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so an identity comparison
		// matches them.
		return view == object;
	}

	public void setPagerItemControlListener(PagerItemControlListener controlListener) {
		this.controlListener = controlListener;
	}
}
