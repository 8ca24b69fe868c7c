package com.brabelor.musiclib.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.visualizer.renderer.Renderer;

import java.util.ArrayList;

/**
 * Shows what the linked player is playing: a Visualizer on the player's audio session captures the
 * waveform and the FFT, and every renderer added draws each capture in turn. Linking leaves the
 * player's own listeners alone.
 */
public class VisualizerView extends View {

	private String TAG = "VisualizerView";

	private Visualizer mVisualizer;
	private ArrayList<Renderer> alRenderers = new ArrayList<Renderer>();
	/** Latest capture; null until the first one arrives */
	private byte[] bWaveform;
	private byte[] bFFT;
	private Rect rect = new Rect();

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Starts capturing the audio of player, in place of any player linked before.
	 */
	public void link(MediaPlayer player) {
		// Releases the previous Visualizer first so that linking again does not hold two at once.
		releaseVisualizer();
		mVisualizer = new Visualizer(player.getAudioSessionId());
		// The capture size can only be set while the Visualizer is disabled, as it is when new
		mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		// The capture rate is in millihertz and runs at half the maximum, with both waveform and
		// FFT capture on. A maximum of 20000 gives 10000, which is ten captures a second.
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {

			@Override
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
					int samplingRate) {
				// Each callback replaces its array whole, so onDraw may pair a waveform and an FFT
				// from different captures.
				bWaveform = bytes;
				invalidate();
			}

			@Override
			public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
				bFFT = bytes;
				invalidate();
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, true);
		// Enabled last, because the capture size cannot change once the Visualizer is enabled.
		mVisualizer.setEnabled(true);
		MyLog.d(TAG, "linked to audio session " + player.getAudioSessionId());
	}

	public void addRenderer(Renderer renderer) {
		alRenderers.add(renderer);
	}

	/**
	 * Turns capturing on or off. Turned off, the view clears until capturing comes back on.
	 */
	public void setVisualizerEnabled(boolean bEnabled) {
		if (mVisualizer != null) {
			mVisualizer.setEnabled(bEnabled);
		}
		// With both arrays cleared, onDraw draws nothing until fresh captures arrive.
		if (!bEnabled) {
			bWaveform = null;
			bFFT = null;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Every renderer reads both arrays, so nothing is drawn until each has arrived once.
		if (bWaveform == null || bFFT == null) {
			return;
		}
		// One Rect is reused across frames rather than allocated in every onDraw.
		rect.set(0, 0, getWidth(), getHeight());
		for (Renderer renderer : alRenderers) {
			renderer.render(canvas, bWaveform, bFFT, rect);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A view that is attached again must be linked again before it draws.
		releaseVisualizer();
		super.onDetachedFromWindow();
	}

	/**
	 * Frees the Visualizer of the last linked player; the system has only a few to share.
	 */
	private void releaseVisualizer() {
		if (mVisualizer != null) {
			mVisualizer.release();
			mVisualizer = null;
		}
	}
}
