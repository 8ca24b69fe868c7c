/*
 * Caches a popup row's title and icon views so that recycled rows skip view lookups.
 */
package com.brabelor.musiclib;

import android.widget.ImageView;
import android.widget.TextView;

class PopupViewHolder
{
	TextView	txtvwPopup;
	ImageView	imgvwIcon;
	final PopupAdapter	adapter;

	PopupViewHolder(PopupAdapter adapter)
	{
		this.adapter = adapter;
	}
}
