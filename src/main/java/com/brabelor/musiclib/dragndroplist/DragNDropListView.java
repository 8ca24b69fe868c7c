package com.brabelor.musiclib.dragndroplist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place. A drag starts when a row is touched on its
 * handle, the view whose id is the adapter's getDragHandler(); a picture of the row then follows
 * the finger while the row itself is hidden, and on release the row is dropped at the row under
 * the finger. The adapter hears of the drop first and reorders itself, then the listener, so the
 * listener already sees the new order. Only an adapter that is a DragNDropAdapter can be dragged.
 */
public class DragNDropListView extends ListView {

	/**
	 * Told when a row is picked up and when it is dropped. Positions are list positions; on drop,
	 * startPosition is where the row was and endPosition where it now goes.
	 */
	public static interface OnItemDragNDropListener {
		public void onItemDrag(DragNDropListView parent, View view, int position, long id);

		public void onItemDrop(DragNDropListView parent, View view, int startPosition,
				int endPosition, long id);
	}

	/**
	 * Checked only when a drag would start. Turning it off mid-drag does not end that drag.
	 */
	private boolean bDraggingEnabled = true;
	private boolean bDragging = false;
	private OnItemDragNDropListener mDragNDropListener;

	/** The row being dragged, hidden while its picture is drawn under the finger */
	private View vwDragRow;
	/**
	 * Snapshot of the row taken at drag start and recycled in stopDrag.
	 */
	private Bitmap bmpDragRow;
	/**
	 * A list position, not a child index.
	 */
	private int iStartPosition;
	private long lDragId;
	/** Finger position, and its distance from the dragged row's top when the drag started */
	private int iDragY;
	private int iDragOffsetY;

	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDraggingEnabled(boolean bDraggingEnabled) {
		this.bDraggingEnabled = bDraggingEnabled;
	}

	/**
	 * Sets the adapter of the list. Rows are dragged by the adapter's handle view and reordered by
	 * its onItemDrop.
	 */
	public void setDragNDropAdapter(DragNDropAdapter adapter) {
		setAdapter(adapter);
	}

	public void setOnItemDragNDropListener(OnItemDragNDropListener listener) {
		this.mDragNDropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch that starts on a handle is taken from the rows, so the list gets the whole
		// gesture as a drag
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& startDrag((int) ev.getX(), (int) ev.getY())) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag, the list scrolls and clicks as usual.
		if (!bDragging) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Only the picture moves. The rows are not reordered until the drop.
			iDragY = (int) ev.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			iDragY = (int) ev.getY();
			// iDragY is updated first because stopDrag picks the drop row from it.
			stopDrag(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			// The gesture was taken away: the row goes back where it was
			stopDrag(false);
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (bDragging) {
			// Drawn after the children so it sits above them. For example, a finger at 300 that
			// grabbed 20 below the row's top draws the picture at 280.
			canvas.drawBitmap(bmpDragRow, vwDragRow.getLeft(), iDragY - iDragOffsetY, null);
		}
	}

	/**
	 * Starts a drag if the touch at (x, y) is on the handle of a row.
	 *
	 * @return true if a drag started
	 */
	private boolean startDrag(int x, int y) {
		if (!bDraggingEnabled || !(getAdapter() instanceof DragNDropAdapter)) {
			return false;
		}
		DragNDropAdapter adapter = (DragNDropAdapter) getAdapter();
		int iPosition = pointToPosition(x, y);
		if (iPosition == INVALID_POSITION) {
			return false;
		}
		// Child indexes count from the first visible row, e.g. position 12 with first visible 10
		// is child 2.
		View row = getChildAt(iPosition - getFirstVisiblePosition());
		View handle = row.findViewById(adapter.getDragHandler());
		if (handle == null) {
			return false;
		}
		Rect rectHandle = new Rect();
		// getDrawingRect is in the handle's own coordinates. The offset turns it into the list's
		// coordinates so it can be tested against the touch.
		handle.getDrawingRect(rectHandle);
		offsetDescendantRectToMyCoords(handle, rectHandle);
		if (!rectHandle.contains(x, y)) {
			return false;
		}

		// Holds width*height*4 bytes, e.g. 1080x150 takes 648000 bytes.
		bmpDragRow = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
				Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bmpDragRow));
		vwDragRow = row;
		iStartPosition = iPosition;
		lDragId = getItemIdAtPosition(iPosition);
		iDragY = y;
		iDragOffsetY = y - row.getTop();
		// The row is hidden, not removed, so the list keeps its layout while the picture moves.
		row.setVisibility(View.INVISIBLE);
		bDragging = true;
		// Keeps a scrolling parent from taking the gesture while the row moves
		getParent().requestDisallowInterceptTouchEvent(true);

		adapter.onItemDrag(this, row, iStartPosition, lDragId);
		if (mDragNDropListener != null) {
			mDragNDropListener.onItemDrag(this, row, iStartPosition, lDragId);
		}
		invalidate();
		// Returning true makes onInterceptTouchEvent take the gesture, so onTouchEvent receives
		// the events that follow.
		return true;
	}

	/**
	 * Ends the drag. On a drop the adapter reorders first, then the listener is told, and the rows
	 * are bound again in the new order.
	 */
	private void stopDrag(boolean bDrop) {
		// Cleared first so that no redraw from here on draws the recycled bitmap.
		bDragging = false;
		// Shown again before invalidateViews rebinds the rows in the new order.
		vwDragRow.setVisibility(View.VISIBLE);
		bmpDragRow.recycle();
		bmpDragRow = null;

		if (bDrop) {
			// A drop back on the start row gives equal positions, which the adapter leaves
			// unchanged.
			int iEndPosition = getDropPosition(iDragY);
			DragNDropAdapter adapter = (DragNDropAdapter) getAdapter();
			adapter.onItemDrop(this, vwDragRow, iStartPosition, iEndPosition, lDragId);
			if (mDragNDropListener != null) {
				mDragNDropListener.onItemDrop(this, vwDragRow, iStartPosition, iEndPosition,
						lDragId);
			}
		}
		vwDragRow = null;
		invalidateViews();
	}

	/**
	 * The position of the row at height y. Above the first shown row gives the first, below the
	 * last gives the last, and a gap between two rows gives the lower one.
	 */
	private int getDropPosition(int y) {
		// Only visible children are searched, so the drop position is always a row on screen.
		int iChildCount = getChildCount();
		for (int i = 0; i < iChildCount; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getLastVisiblePosition();
	}
}
