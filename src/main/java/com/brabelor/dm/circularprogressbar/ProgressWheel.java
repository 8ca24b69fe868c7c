/*
 * Draws the progress as a grey rim under a coloured arc, inside the padding; setProgress stores
 * the value and requests a redraw.
 */
package com.brabelor.dm.circularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, given in percent.
 */
public class ProgressWheel extends View {

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rectBounds = new RectF();
	private int iProgress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Four density-independent pixels, e.g. 8 pixels at density 2.
		float fWidth = 4 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(fWidth);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(fWidth);
		barPaint.setColor(Color.rgb(0, 150, 136));
	}

	public void setProgress(int iProgress) {
		// Out-of-range values are clamped, so 150 draws as 100 and -5 as 0.
		this.iProgress = Math.max(0, Math.min(100, iProgress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the stroke is inset so the ring's outer edge stays inside the view.
		float fInset = rimPaint.getStrokeWidth() / 2;
		rectBounds.set(getPaddingLeft() + fInset, getPaddingTop() + fInset,
				getWidth() - getPaddingRight() - fInset, getHeight() - getPaddingBottom() - fInset);
		canvas.drawArc(rectBounds, 0, 360, false, rimPaint);
		// Starts at -90 degrees; e.g. 25 sweeps 90 degrees.
		canvas.drawArc(rectBounds, -90, iProgress * 360 / 100f, false, barPaint);
	}
}
