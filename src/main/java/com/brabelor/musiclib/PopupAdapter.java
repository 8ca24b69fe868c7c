/*
 * Supplies the rows of the popup's list. Each row shows the title at its position and, when the
 * shared configuration asks for drop-down icons, the icon of the home item at the same position in
 * the owning popup. Row views are recycled, and their child views are cached in a holder stored as
 * the view's tag.
 */
package com.brabelor.musiclib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter
{

	/**
	 * Read again on every bind for its home items and typeface; titles and home items are matched
	 * only by position, so both lists must keep the same order and length.
	 */
	final PopupWindow	popupWindow;
	Context				context;
	ArrayList<String>	alTitles;

	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	public PopupAdapter(PopupWindow popupWindow, Context context, ArrayList alTitles)
	{
		super();
		this.popupWindow = popupWindow;
		this.context = context;
		this.alTitles = alTitles;
	}

	@Override
	public int getCount()
	{
		return alTitles.size();
	}

	@Override
	public Object getItem(int position)
	{
		return alTitles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		PopupViewHolder holder;
		// A view is inflated only when there is none to recycle; later binds reuse the holder
		// found in the tag.
		if (convertView == null)
		{
			holder = new PopupViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(BaseActivity.baseEntity.popupItemId, null);

			holder.txtvwPopup = (TextView) convertView.findViewById(BaseActivity.baseEntity.txtvwpopupID);

			// The icon view is looked up only under this flag, so it stays null otherwise, and the
			// bind below checks the same flag before touching it.
			if(BaseActivity.baseEntity.DropDownMenuIcon_Required)
			{
				holder.imgvwIcon = (ImageView) convertView.findViewById(BaseActivity.baseEntity.res_id_imgvwDropDownMenuIcon);
				
			}
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (PopupViewHolder) convertView.getTag();
		}

		holder.txtvwPopup.setText(alTitles.get(position));
		
		int newIconResId = popupWindow.alHomeItems.get(position).getImgvwIconResID();
		
		if(BaseActivity.baseEntity.DropDownMenuIcon_Required)
		{
				
			
			// Android resource ids are never 0, so 0 marks an item without an icon, and that row's
			// icon view is hidden.
			if(newIconResId!=0)
			{
				
				holder.imgvwIcon.setImageResource(newIconResId);
				holder.imgvwIcon.setVisibility(View.VISIBLE);
				
			}
			else
			{
				holder.imgvwIcon.setVisibility(View.GONE);
			}
			
		}

		// Set on each bind because a recycled row may still hold whatever typeface it had before.
		if (popupWindow.typeface != null)
			holder.txtvwPopup.setTypeface(popupWindow.typeface);
		return convertView;
	}
}
