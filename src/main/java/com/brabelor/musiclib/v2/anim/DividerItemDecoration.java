package com.brabelor.musiclib.v2.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the rows of a RecyclerView. For a
 * vertical list the divider is a line under each row; for a horizontal one, a bar to the right of
 * each item. The last item gets none, so the divider only ever sits between two items.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

	private Drawable drwDivider;
	private int iOrientation;

	/**
	 * @param orientation
	 *            LinearLayoutManager.VERTICAL (1) or LinearLayoutManager.HORIZONTAL (0)
	 */
	public DividerItemDecoration(Context context, int orientation) {
		TypedArray typedArray = context
				.obtainStyledAttributes(new int[] { android.R.attr.listDivider });
		drwDivider = typedArray.getDrawable(0);
		// The TypedArray is pooled, so it is returned right after the drawable is read and must
		// not be touched afterwards.
		typedArray.recycle();
		// Any value other than VERTICAL is drawn as horizontal.
		iOrientation = orientation;
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		// Only children currently laid out get a divider, not every adapter item.
		int iChildCount = parent.getChildCount();
		for (int i = 0; i < iChildCount; i++) {
			View child = parent.getChildAt(i);
			if (isLastItem(child, parent, state)) {
				continue;
			}
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			if (iOrientation == LinearLayoutManager.VERTICAL) {
				// Under the row, across the row's own width, moving with the row when it animates
				int iTop = child.getBottom() + params.bottomMargin
						+ Math.round(child.getTranslationY());
				drwDivider.setBounds(child.getLeft(), iTop, child.getRight(),
						iTop + drwDivider.getIntrinsicHeight());
			} else {
				// The same as the vertical case, turned sideways: to the right of the item, moving
				// with its horizontal translation.
				int iLeft = child.getRight() + params.rightMargin
						+ Math.round(child.getTranslationX());
				drwDivider.setBounds(iLeft, child.getTop(),
						iLeft + drwDivider.getIntrinsicWidth(), child.getBottom());
			}
			drwDivider.draw(canvas);
		}
	}

	/**
	 * Leaves room for the divider after every item but the last.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
			RecyclerView.State state) {
		if (isLastItem(view, parent, state)) {
			outRect.set(0, 0, 0, 0);
		} else if (iOrientation == LinearLayoutManager.VERTICAL) {
			// The offset equals the divider's own size. A 2 px divider leaves a 2 px gap under
			// each row, and onDraw paints into it.
			outRect.set(0, 0, 0, drwDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, drwDivider.getIntrinsicWidth(), 0);
		}
	}

	private boolean isLastItem(View view, RecyclerView parent, RecyclerView.State state) {
		// Compares adapter positions. With no items, the count minus one is -1, the same as
		// NO_POSITION, so a view without a position then counts as last.
		return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
	}
}
