package com.brabelor.musiclib.v2.listener;

import android.view.View;

/**
 * A tap on a RecyclerView row.
 */
public interface OnRVItemClickListener {

	/**
	 * position is the index of the tapped row in the adapter.
	 */
	void onItemClick(View view, int position);
}
