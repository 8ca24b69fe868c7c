package com.brabelor.musiclib.v2;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses playback on ringing or an active call, and resumes on idle only if the song was playing
 * and not paused.
 */
class BaseAct$CallStateListner extends PhoneStateListener {
	
	final BaseAct activity; BaseAct$CallStateListner(final BaseAct baseAct) {
		activity = baseAct;
	}

	public void onCallStateChanged(int state, String incomingNumber) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		switch (state) {
		// called when someone is ringing to this phone
		case TelephonyManager.CALL_STATE_RINGING:
			// isPhoneRinging marks that a call interrupted playback, so the idle state knows to
			// act.
			BaseAct.isPhoneRinging = true;
			// While ringing, pausing happens only when a number is given; all ringer modes behave
			// the same.
			if (incomingNumber != null) {
				if (BaseAct.mediaPlayer != null) {
					switch (audioManager.getRingerMode()) {
					case AudioManager.RINGER_MODE_NORMAL:
						if (BaseAct.mediaPlayer.isPlaying()) {
							BaseAct.mediaPlayer.pause();
							// bSongPaused is set only if audio was actually playing, so resume on
							// idle stays possible only for playback the call interrupted.
							BaseAct.bSongPaused = true;
							activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						} else if (!BaseAct.mediaPlayer.isPlaying()) {
							BaseAct.mediaPlayer.pause();
							activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						}
						break;
					case AudioManager.RINGER_MODE_SILENT:
					case AudioManager.RINGER_MODE_VIBRATE:
						if (BaseAct.mediaPlayer.isPlaying()) {
							BaseAct.mediaPlayer.pause();
							BaseAct.bSongPaused = true;
							activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						} else if (!BaseAct.mediaPlayer.isPlaying()) {
							BaseAct.mediaPlayer.pause();
							activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						}
						break;
					}
				}
			}
			break;
			// the phone channel is reserved for the call
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Off-hook pauses but sets bSongPlaying, so the idle branch later restarts the song.
			BaseAct.isPhoneRinging = true;
			if (BaseAct.mediaPlayer != null && BaseAct.mediaPlayer.isPlaying()) {
				BaseAct.mediaPlayer.pause();
				activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
				BaseAct.bSongPlaying = true;
			}
			break;
			// called when the call is ended
		case TelephonyManager.CALL_STATE_IDLE:
			// On idle the state is acted on only after a ring or off-hook, and the flag is cleared
			// only when a player exists.
			if (BaseAct.isPhoneRinging) {
				if (BaseAct.mediaPlayer != null) {
					// A song the user paused stays paused; only a playing, unpaused song is
					// restarted.
					if (BaseAct.bSongPaused) {
						activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_playIcon);
						BaseAct.bSongPaused	= true;
					} else if (BaseAct.bSongPlaying && !BaseAct.bSongPaused) {
						BaseAct.mediaPlayer.start();
						activity.imgvwPlayPause.setImageResource(activity.mBaseEnt.res_drawable_pauseIcon);
						BaseAct.bSongPaused = false;
					}
					BaseAct.isPhoneRinging = false;
				}
			}
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}

}
