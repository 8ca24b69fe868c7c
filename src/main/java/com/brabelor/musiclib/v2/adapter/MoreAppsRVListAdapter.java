/*
 * Builds each carousel row in code as a vertical LinearLayout with a 48dp square icon above the
 * app name, so no layout resource is needed. The adapter keeps the list it was given by reference
 * and reads it on every call, so getItemCount and onBindViewHolder see later changes once the
 * RecyclerView is notified. Binding sets the name, has Picasso load the icon from the item's image
 * link, and gives the row a click listener that opens the item's app link through the activity.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The more-apps carousel: a row per app with its icon and name; a tap opens its store link.
 */
public class MoreAppsRVListAdapter extends RecyclerView.Adapter<MoreAppsRVListAdapter.ViewHolder> {
	BaseAct activity;
	ArrayList<MoreAppsCls> alMoreApps;
	BaseEnt baseEnt;

	public MoreAppsRVListAdapter(BaseAct activity, ArrayList<MoreAppsCls> alMoreApps, BaseEnt baseEnt) {
		this.activity = activity;
		this.alMoreApps = alMoreApps;
		this.baseEnt = baseEnt;
	}

	@Override
	public int getItemCount() {
		return alMoreApps.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Converts 48dp to pixels: at density 1.5 this is 72, and the cast drops any fraction.
		int iIconSize = (int) (48 * parent.getResources().getDisplayMetrics().density);
		LinearLayout linlayItem = new LinearLayout(parent.getContext());
		linlayItem.setOrientation(LinearLayout.VERTICAL);
		linlayItem.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView imgvwAppIcon = new ImageView(parent.getContext());
		linlayItem.addView(imgvwAppIcon, new LinearLayout.LayoutParams(iIconSize, iIconSize));
		TextView txtvwAppName = new TextView(parent.getContext());
		linlayItem.addView(txtvwAppName);
		return new ViewHolder(linlayItem, imgvwAppIcon, txtvwAppName);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Final so the click listener can capture it. Each bind sets a fresh listener, so a
		// recycled row opens its current item's link, not its old one.
		final MoreAppsCls moreAppsCls = alMoreApps.get(position);
		holder.txtvwAppName.setText(moreAppsCls.getStrAppName());
		Picasso.with(activity).load(moreAppsCls.getStrTlink()).into(holder.imgvwAppIcon);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsCls.getStrAppLink())));
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imgvwAppIcon;
		TextView txtvwAppName;

		ViewHolder(View itemView, ImageView imgvwAppIcon, TextView txtvwAppName) {
			super(itemView);
			this.imgvwAppIcon = imgvwAppIcon;
			this.txtvwAppName = txtvwAppName;
		}
	}
}
