/*
 * Shows search results, each with the query highlighted in its title. It reads the query text and
 * the layout, id and colour values from the owning SearchAct, so the query must be set before any
 * row binds.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;
import java.util.regex.Pattern;

class SearchListAdapter extends BaseAdapter
{
	ArrayList<AudioCls>	alAudioCls	= new ArrayList<AudioCls>();
	private LayoutInflater	inflater;
	final SearchAct searchAct;
	
	@SuppressWarnings("rawtypes")
	public SearchListAdapter(SearchAct searchAct, ArrayList alAudioCls)
	{
		super();
			this.searchAct=searchAct;
		    inflater=(LayoutInflater)searchAct.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			this.alAudioCls=alAudioCls;
	}

	@Override
	public int getCount()
	{
		return alAudioCls.size() > 0 ? alAudioCls.size() : 0;
	}

	@Override
	public Object getItem(int pos)
	{
		return alAudioCls.size() > 0 ? alAudioCls.get(pos) : pos;
	}

	@Override
	public long getItemId(int pos)
	{
		// Uses the song's own id rather than its position.
		return alAudioCls.size() > 0 ? alAudioCls.get(pos).getiId() : pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		SearchListViewHolder holder = null;
		if (convertView == null)
		{
			holder = new SearchListViewHolder(this);
			// Inflating against the parent without attaching it keeps the item layout's own layout
			// parameters.
			convertView =inflater.inflate(searchAct.mSearchEntity.res_layout_search_list_item, parent,false);
			holder.txtvwSongTitle = (TextView) convertView.findViewById(searchAct.mSearchEntity.res_id_txtvwSongTitle);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (SearchListViewHolder) convertView.getTag();
		}
		

		// Wrap the matched part of the title in the highlight colour
		String strSongTitle = alAudioCls.get(pos).getStrTitle();
		// Stays 0 when the title lacks the query, so the highlight then covers the title's first
		// query-length characters.
		int startIndex = 0;
		if (strSongTitle.toLowerCase().contains(searchAct.text.toLowerCase()))
		{
			startIndex = strSongTitle.toLowerCase().indexOf(searchAct.text.toLowerCase());
		}
		// Example: title "Blue Moon" with query "moon" gives index 5 and highlight "Moon", keeping
		// the title's casing.
		String highLight = strSongTitle.substring(startIndex, startIndex + searchAct.text.length());
		// Every occurrence of the matched substring with its original casing is marked, not only
		// the first; the title is parsed as HTML, so each piece of it is escaped first and markup
		// characters in it show as written.
		String[] arrParts = strSongTitle.split(Pattern.quote(highLight), -1);
		// With limit -1, trailing empty pieces are kept, so a title ending in the match still gets
		// its last highlight: "Moon Moon" split on "Moon" gives ["", " ", ""], and joining puts
		// back two highlighted copies.
		for (int i = 0; i < arrParts.length; i++)
			arrParts[i] = TextUtils.htmlEncode(arrParts[i]);
		// The colour value from the entity goes into the font attribute unchanged.
		String newSongTitle = TextUtils.join("<font color='" + searchAct.mSearchEntity.res_color_search_highlight + "'>" + TextUtils.htmlEncode(highLight) + "</font>", arrParts);
		// SPANNABLE keeps the colour spans from the parsed HTML in the text view.
		holder.txtvwSongTitle.setText(Html.fromHtml(newSongTitle), TextView.BufferType.SPANNABLE);
		
		return convertView;
	}
}
