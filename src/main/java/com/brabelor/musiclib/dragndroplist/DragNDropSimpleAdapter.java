package com.brabelor.musiclib.dragndroplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.brabelor.musiclib.utilities.MyLog;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose rows can be reordered by a DragNDropListView. The data list keeps its
 * order; mPosition maps each shown row to its entry in the data, and a drop moves one entry of
 * mPosition.
 */
public class DragNDropSimpleAdapter extends SimpleAdapter implements DragNDropAdapter {

	private String TAG = "DragNDropSimpleAdapter";

	/** mPosition[row] is the index in the data of the entry shown at that row */
	int[] mPosition;
	/** Id of the view in each row that starts a drag */
	int mHandler;

	/**
	 * @param handler
	 *            id of the drag handle view in the row layout
	 */
	public DragNDropSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to, int handler) {
		super(context, data, resource, from, to);
		mHandler = handler;
		// mPosition is sized once here, so the data list must keep its size.
		mPosition = new int[data.size()];
		for (int i = 0; i < mPosition.length; i++) {
			mPosition[i] = i;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(mPosition[position], convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(mPosition[position]);
	}

	@Override
	public long getItemId(int position) {
		// The id is the data index, so it stays with the entry when rows move.
		return mPosition[position];
	}

	@Override
	public int getDragHandler() {
		return mHandler;
	}

	@Override
	public void onItemDrag(DragNDropListView parent, View view, int position, long id) {
		MyLog.d(TAG, "onItemDrag: position=" + position + "; id=" + id);
	}

	/**
	 * Takes the entry out at startPosition and puts it back at endPosition; the rows between
	 * shift one place toward the gap.
	 */
	@Override
	public void onItemDrop(DragNDropListView parent, View view, int startPosition,
			int endPosition, long id) {
		// Example: mPosition {0,1,2,3} with start 1 and end 3 becomes {0,2,3,1}.
		int iMoved = mPosition[startPosition];
		if (startPosition < endPosition) {
			for (int i = startPosition; i < endPosition; i++) {
				mPosition[i] = mPosition[i + 1];
			}
		} else {
			// Equal positions run neither loop and write the entry back in place, so the order is
			// unchanged.
			for (int i = startPosition; i > endPosition; i--) {
				mPosition[i] = mPosition[i - 1];
			}
		}
		mPosition[endPosition] = iMoved;
		// Makes the list call getView again with the new mapping.
		notifyDataSetChanged();
	}
}
