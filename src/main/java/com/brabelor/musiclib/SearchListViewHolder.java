/*
 * Caches a search row's title view so recycled rows skip the view lookup.
 */
package com.brabelor.musiclib;

import android.widget.TextView;

public class SearchListViewHolder
{
	TextView txtvwSongTitle;
	final SearchListAdapter adapter;

	public SearchListViewHolder(SearchListAdapter searchListAdapter)
	{
		this.adapter = searchListAdapter;
	}
	

}
