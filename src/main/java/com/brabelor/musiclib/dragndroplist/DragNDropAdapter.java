/*
 * List adapter that also receives item drag-and-drop events and reports an int drag handler.
 */
package com.brabelor.musiclib.dragndroplist;

import android.widget.ListAdapter;

public interface DragNDropAdapter extends ListAdapter,DragNDropListView.OnItemDragNDropListener {
	public int getDragHandler();
}
