package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the FFT as bars pointing outwards from a circle in the middle of the view, the bins going
 * once round the circle; a bar's length follows the loudness of its bin.
 */
public class CircleBarRenderer extends Renderer {

	private Paint paint;
	private int iDivisions;
	private boolean bCycleColor;

	/**
	 * @param divisions
	 *            a bar for every divisions-th FFT bin
	 * @param cycleColor
	 *            true to move the paint's hue on at every frame
	 */
	public CircleBarRenderer(Paint paint, int divisions, boolean cycleColor) {
		this.paint = paint;
		this.iDivisions = divisions;
		this.bCycleColor = cycleColor;
	}

	@Override
	public void render(Canvas canvas, byte[] bWaveform, byte[] bFFT, Rect rect) {
		if (bCycleColor) {
			// This changes the Paint passed in, so every renderer sharing that Paint shifts with
			// it.
			cycleColor(paint);
		}
		float fCenterX = rect.exactCenterX();
		float fCenterY = rect.exactCenterY();
		// The circle takes half the shorter side, the bars at most the other half
		float fRadius = Math.min(rect.width(), rect.height()) / 4f;
		int iBins = bFFT.length / 2;
		for (int k = 1; k < iBins; k += iDivisions) {
			// Angle 0 points right. With 512 bins, bin 128 is a quarter turn and points down,
			// since canvas y grows downwards.
			double dAngle = 2 * Math.PI * k / iBins;
			float fCos = (float) Math.cos(dAngle);
			float fSin = (float) Math.sin(dAngle);
			// Runs from fRadius for silence to 2 * fRadius at MAX_DB, which is half the shorter
			// side, so a bar at most touches the edge.
			float fOuter = fRadius + fRadius * getDb(bFFT, k) / MAX_DB;
			canvas.drawLine(fCenterX + fRadius * fCos, fCenterY + fRadius * fSin,
					fCenterX + fOuter * fCos, fCenterY + fOuter * fSin, paint);
		}
	}
}
