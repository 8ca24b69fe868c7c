package com.brabelor.musiclib.visualizer.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.utilities.MyLog;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Some devices decode audio in a "tunnel" straight to the audio hardware, where a Visualizer gets
 * only silence. A player kept running at zero volume holds the audio on the mixer path, where it
 * can be captured.
 */
public final class TunnelPlayerWorkaround {

	private static final String TAG = "TunnelPlayerWorkaround";

	/** System property set on devices whose audio is tunnel-decoded */
	private static final String PROP_TUNNEL_DECODE = "tunnel.decode";

	private TunnelPlayerWorkaround() {
	}

	/**
	 * Reads the device's tunnel.decode system property through the hidden SystemProperties
	 * class; false when it is unset or cannot be read. The context is not needed for the check.
	 */
	public static boolean isTunnelDecodeEnabled(Context context) {
		try {
			// SystemProperties is not in the SDK, hence reflection. Any failure here, including a
			// missing method, counts as not enabled.
			Class<?> clsSystemProperties = Class.forName("android.os.SystemProperties");
			Method getBoolean = clsSystemProperties.getMethod("getBoolean", String.class,
					boolean.class);
			// invoke returns the boolean boxed, hence the Boolean cast.
			return (Boolean) getBoolean.invoke(null, PROP_TUNNEL_DECODE, false);
		} catch (Exception e) {
			MyLog.e(TAG, "isTunnelDecodeEnabled: " + e);
			return false;
		}
	}

	/**
	 * Returns a player of strUrl (a file path or a stream URL) at zero volume, looping, that
	 * starts once it is prepared. It remembers strUrl as given as its data source.
	 */
	public static BrabelorMediaPlayer createSilentMediaPlayer(Context context, String strUrl) {
		// On an IOException the player is still returned, but prepareAsync was never called, so it
		// never starts.
		BrabelorMediaPlayer player = new BrabelorMediaPlayer();
		try {
			// Through a Uri, so a local path whose spaces are stored as %20 still opens
			player.setDataSource(context, Uri.parse(strUrl));
			player.setStrDataSoure(strUrl);
			player.setVolume(0f, 0f);
			// Looping keeps it running past the end of the track, so capture does not stop when
			// the track ends.
			player.setLooping(true);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Asynchronous, so preparing a stream URL does not block the caller. Playback begins
			// in onPrepared.
			player.prepareAsync();
		} catch (IOException e) {
			MyLog.e(TAG, "createSilentMediaPlayer: " + strUrl + ": " + e.getMessage());
		}
		return player;
	}
}
