package com.brabelor.musiclib.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One way of drawing the captured audio. VisualizerView calls render with the latest capture on
 * every frame, once both the waveform and the FFT have arrived.
 */
public abstract class Renderer {

	/**
	 * Loudest FFT bin in dB: the Visualizer gives each part of a bin as a signed byte, so the
	 * largest magnitude is 128 * sqrt(2).
	 */
	protected static final float MAX_DB = (float) (20 * Math.log10(128 * Math.sqrt(2)));

	/**
	 * @param bWaveform
	 *            waveform samples, unsigned 8-bit: 128 is silence
	 * @param bFFT
	 *            FFT as the Visualizer gives it: the real parts of bin 0 and bin n/2, then the real
	 *            and imaginary parts of bins 1 to n/2 - 1
	 * @param rect
	 *            the area to draw in
	 */
	public abstract void render(Canvas canvas, byte[] bWaveform, byte[] bFFT, Rect rect);

	/**
	 * Loudness of FFT bin k (1 to bFFT.length / 2 - 1), from 0 to MAX_DB.
	 */
	protected float getDb(byte[] bFFT, int k) {
		// These bytes are signed, -128 to 127 per part, so the magnitude is at most 128 * sqrt(2).
		float fMagnitude = (float) Math.hypot(bFFT[2 * k], bFFT[2 * k + 1]);
		// Magnitudes up to 1 would give 0 dB or less, and log10(0) is minus infinity. Returning 0
		// keeps every length non-negative.
		if (fMagnitude <= 1) {
			return 0;
		}
		return (float) (20 * Math.log10(fMagnitude));
	}

	/**
	 * Moves the paint's hue on by one degree, keeping its saturation, brightness and alpha, so a
	 * renderer that cycles its colour goes round the colour wheel every 360 frames.
	 */
	protected void cycleColor(Paint paint) {
		int iColor = paint.getColor();
		float[] hsv = new float[3];
		Color.colorToHSV(iColor, hsv);
		// The modulo wraps the hue, so 359 moves on to 0.
		hsv[0] = (hsv[0] + 1) % 360;
		paint.setColor(Color.HSVToColor(Color.alpha(iColor), hsv));
	}
}
