package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the waveform as a line across the middle of the view. On a beat, a frame clearly louder
 * than the frames before it, the line is drawn with the flash paint instead.
 */
public class LineRenderer extends Renderer {

	/** A frame this much louder than the running average counts as a beat */
	private static final float BEAT_RATIO = 1.25f;

	private Paint paint;
	private Paint flashPaint;
	private boolean bCycleColor;

	/** Slow running average of the frames' loudness in dB */
	private float fAverageDb = 0;

	/**
	 * @param flashPaint
	 *            paint of the line on a beat
	 * @param cycleColor
	 *            true to move the normal paint's hue on at every frame
	 */
	public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
		this.paint = paint;
		this.flashPaint = flashPaint;
		this.bCycleColor = cycleColor;
	}

	@Override
	public void render(Canvas canvas, byte[] bWaveform, byte[] bFFT, Rect rect) {
		if (bCycleColor) {
			cycleColor(paint);
		}

		// Loudness of this frame: the mean dB of its FFT bins
		int iBins = bFFT.length / 2;
		float fSumDb = 0;
		// The sum starts at bin 1, as getDb requires; bin 0's slot holds two real parts, not a
		// bin.
		for (int k = 1; k < iBins; k++) {
			fSumDb += getDb(bFFT, k);
		}
		// This is the mean over the iBins - 1 bins from 1 to iBins - 1.
		float fFrameDb = fSumDb / (iBins - 1);
		// The average starts at 0, so the first frame with any sound counts as a beat. With an
		// average of 20 dB, a frame needs more than 25 dB.
		boolean bBeat = fFrameDb > fAverageDb * BEAT_RATIO;
		// The frame is tested before the update so it does not raise the bar it is tested against.
		// Each frame then moves the average a tenth of the way towards itself.
		fAverageDb = fAverageDb * 0.9f + fFrameDb * 0.1f;

		int iSamples = bWaveform.length;
		float fMiddleY = rect.exactCenterY();
		float fHalfHeight = rect.height() / 2f;
		// There is one segment per pair of neighbours, four floats each: 1024 samples give 1023
		// segments and 4092 floats.
		float[] points = new float[(iSamples - 1) * 4];
		for (int i = 0; i < iSamples - 1; i++) {
			// The first sample sits on the left edge and the last on the right edge.
			points[i * 4] = rect.left + rect.width() * i / (float) (iSamples - 1);
			// Sample 128 sits on the middle line, 0 on the top edge, and 255 just above the bottom
			// edge.
			points[i * 4 + 1] = fMiddleY + fHalfHeight * ((bWaveform[i] & 0xFF) - 128) / 128f;
			points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (iSamples - 1);
			points[i * 4 + 3] = fMiddleY + fHalfHeight * ((bWaveform[i + 1] & 0xFF) - 128) / 128f;
		}
		canvas.drawLines(points, bBeat ? flashPaint : paint);
	}
}
