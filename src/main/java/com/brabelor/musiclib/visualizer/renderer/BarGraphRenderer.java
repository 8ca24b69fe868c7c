package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the FFT as vertical bars across the width, low notes on the left; a bar's length follows
 * the loudness of its bin. The paint's stroke width is the bar width.
 */
public class BarGraphRenderer extends Renderer {

	private int iDivisions;
	private Paint paint;
	private boolean bTop;

	/**
	 * @param divisions
	 *            a bar for every divisions-th FFT bin
	 * @param top
	 *            true to hang the bars from the top edge, false to stand them on the bottom edge
	 */
	public BarGraphRenderer(int divisions, Paint paint, boolean top) {
		this.iDivisions = divisions;
		this.paint = paint;
		this.bTop = top;
	}

	@Override
	public void render(Canvas canvas, byte[] bWaveform, byte[] bFFT, Rect rect) {
		// Bin 0's slot holds the real parts of bins 0 and n/2, so the loop starts at bin 1. A
		// 1024-byte FFT has 512 bins, and with divisions 4 the bars are bins 1, 5, 9 and so on.
		int iBins = bFFT.length / 2;
		for (int k = 1; k < iBins; k += iDivisions) {
			// Bin 256 of 512 lands at the middle of the width.
			float fX = rect.left + rect.width() * k / (float) iBins;
			// Runs from 0 up to the full height, as getDb runs from 0 to MAX_DB.
			float fLength = rect.height() * getDb(bFFT, k) / MAX_DB;
			if (bTop) {
				canvas.drawLine(fX, rect.top, fX, rect.top + fLength, paint);
			} else {
				canvas.drawLine(fX, rect.bottom, fX, rect.bottom - fLength, paint);
			}
		}
	}
}
