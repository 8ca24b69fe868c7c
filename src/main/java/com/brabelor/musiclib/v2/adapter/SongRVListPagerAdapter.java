/*
 * Splits one song list into pages of single_list_size songs for a ViewPager, each page holding a
 * vertical RecyclerView run by a SongPagerRVListItemsAdapter over that page's slice. The page
 * size, page layout and list view id come from SongListPagerEnt. A page adapter receives the
 * control listener when its page is instantiated, so the listener must be set before the pages are
 * created. Each created RecyclerView is stored by page position, so callers can reach a page's
 * list through getRecyclerView.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

public class SongRVListPagerAdapter extends PagerAdapter {
    final String TAG = "SongRVListPagerAdapter";
    BaseAct activity;
    ArrayList<AudioCls> alAudioCls;
    SongListPagerEnt songListPagerEnt;
    private PagerItemControlListener pagerItemControlListener;
    /**
     * Filled by instantiateItem, and instantiating the same position again replaces its entry.
     */
    SparseArray<RecyclerView> recyclerViewSparseArray = new SparseArray<>(3);

    public SongRVListPagerAdapter(BaseAct activity, ArrayList<AudioCls> alAudioCls, SongListPagerEnt songListPagerEnt) {
        this.alAudioCls = alAudioCls;
        this.activity = activity;
        this.songListPagerEnt = songListPagerEnt;
    }

    @Override
    public int getCount() {
        // Rounds up. With a page size of 10, 25 songs give 2 full pages plus 1, so 3, while 20
        // songs give exactly 2 and an empty list gives 0.
        return alAudioCls.size() % songListPagerEnt.single_list_size == 0 ? (alAudioCls.size() / songListPagerEnt.single_list_size) : (alAudioCls.size() / songListPagerEnt.single_list_size + 1);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        MyLog.e(TAG, "pager instantiateItem position = " + position);
        View v = null;
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(songListPagerEnt.res_layout_songs_pager_item, container, false);

            v.setTag(position);
            RecyclerView recyclerView = (RecyclerView) v.findViewById(songListPagerEnt.res_id_rclvwSongs);

            SongPagerRVListItemsAdapter adapter = new SongPagerRVListItemsAdapter(activity, getItemAudioList(position),songListPagerEnt);
            adapter.setPagerItemControlListener(pagerItemControlListener);
            adapter.setPagerPosition(position);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
            // Page setup is complete before the view is attached and recorded.
            container.addView(v, 0);
            recyclerViewSparseArray.put(position, recyclerView);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    public ArrayList<AudioCls> getItemAudioList(int position) {

        // Page p covers indices from p times size up to, but not including, (p+1) times size,
        // stopping at the list end. With a size of 10 and 25 songs, page 2 gets indices 20 to 24.
        int start = position * songListPagerEnt.single_list_size;
        ArrayList<AudioCls> pagerItemAudios=new  ArrayList<>();
        for (int i = start; i < start + songListPagerEnt.single_list_size && i < alAudioCls.size(); i++) {
            pagerItemAudios.add(alAudioCls.get(i));
            MyLog.e(TAG,"getItemAudioList added item = "+i);
        }

        return pagerItemAudios;
    }

    public RecyclerView getRecyclerView(int pos) {
        return recyclerViewSparseArray.get(pos);
    }

    /**
     * Only pages instantiated after this call receive the listener.
     */
    public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener) {
        this.pagerItemControlListener = pagerItemControlListener;
    }

}
