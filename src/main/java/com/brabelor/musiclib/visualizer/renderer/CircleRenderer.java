package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the waveform bent into a closed ring round the middle of the view: silence is a circle,
 * and each sample pushes the ring out or pulls it in at its angle.
 */
public class CircleRenderer extends Renderer {

	private Paint paint;
	private boolean bCycleColor;

	/**
	 * @param cycleColor
	 *            true to move the paint's hue on at every frame
	 */
	public CircleRenderer(Paint paint, boolean cycleColor) {
		this.paint = paint;
		this.bCycleColor = cycleColor;
	}

	@Override
	public void render(Canvas canvas, byte[] bWaveform, byte[] bFFT, Rect rect) {
		if (bCycleColor) {
			cycleColor(paint);
		}
		float fCenterX = rect.exactCenterX();
		float fCenterY = rect.exactCenterY();
		// A quarter of the shorter side. Sample 0 (-128) lands on the centre and 255 (+127) just
		// inside the edge.
		float fRadius = Math.min(rect.width(), rect.height()) / 4f;
		int iSamples = bWaveform.length;
		// One line per pair of neighbouring samples, the last joined back to the first
		float[] points = new float[iSamples * 4];
		for (int i = 0; i < iSamples; i++) {
			pointAt(bWaveform, i, fCenterX, fCenterY, fRadius, points, i * 4);
			// The modulo joins the last sample back to sample 0 and closes the ring. Each point is
			// computed twice, once as an end and once as a start.
			pointAt(bWaveform, (i + 1) % iSamples, fCenterX, fCenterY, fRadius, points, i * 4 + 2);
		}
		canvas.drawLines(points, paint);
	}

	/**
	 * Writes the x and y of sample i on the ring into points at iOffset.
	 */
	private void pointAt(byte[] bWaveform, int i, float fCenterX, float fCenterY, float fRadius,
			float[] points, int iOffset) {
		// & 0xFF reads the byte as unsigned 0 to 255, so silence at 128 becomes 0.
		int iSample = (bWaveform[i] & 0xFF) - 128;
		float fDistance = fRadius + fRadius * iSample / 128f;
		// With 1024 samples, neighbouring samples are 1/1024 of a turn apart.
		double dAngle = 2 * Math.PI * i / bWaveform.length;
		points[iOffset] = fCenterX + fDistance * (float) Math.cos(dAngle);
		points[iOffset + 1] = fCenterY + fDistance * (float) Math.sin(dAngle);
	}
}
