/*
 * Pauses and resumes the shared media player around phone calls, driven by the telephony
 * call-state callback. A ringing or off-hook state sets the static BaseActivity.isPhoneRinging
 * flag, pauses a playing player, sets bSongPlaying and switches the button to the play image. The
 * idle state later restarts playback only if that flag is set, a player exists, bSongPlaying is
 * set and the user had not paused the song. All shared state lives in static BaseActivity fields
 * plus the owning activity's views.
 */
package com.brabelor.musiclib;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListner extends PhoneStateListener {

	/**
	 * Activity that supplies the audio service, the play/pause image view and the image resource
	 * ids on each callback.
	 */
	final BaseActivity activity;

	CallStateListner(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallStateChanged(final int state, final String incomingNumber) {
		AudioManager myAudioManager = (AudioManager) this.activity
				.getSystemService(Context.AUDIO_SERVICE);
		// Read only in the ringing branch, and only when an incoming number is given and a player
		// exists.
		int ringermode = 0;
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// Without a preceding ringing or off-hook state this listener paused nothing, so the
			// idle state leaves the player alone.
			if (BaseActivity.isPhoneRinging) {
				if (BaseActivity.mediaPlayer != null) {
					// A song paused by the user stays paused after the call ends.
					if (BaseActivity.bSongPaused) {
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEntity.imgPlayResID);
						BaseActivity.bSongPaused = true;
					} else {
						if (BaseActivity.bSongPlaying && !BaseActivity.bSongPaused) {
							BaseActivity.mediaPlayer.start();
							activity.imgvwPlayPause
									.setImageResource(activity.mBaseEntity.imgPauseResID);
							BaseActivity.bSongPaused = false;
						}
					}

					BaseActivity.isPhoneRinging = false;
				}
			}
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Set even when nothing is playing, so the next idle state still runs its resume
			// check.
			BaseActivity.isPhoneRinging = true;
			if (BaseActivity.mediaPlayer != null
					&& BaseActivity.mediaPlayer.isPlaying()) {
				BaseActivity.mediaPlayer.pause();
				activity.imgvwPlayPause
						.setImageResource(activity.mBaseEntity.imgPlayResID);
				// Records that the call interrupted playback; with bSongPaused false, the idle
				// branch restarts the song.
				BaseActivity.bSongPlaying = true;
			}

			break;

		case TelephonyManager.CALL_STATE_RINGING:

			BaseActivity.isPhoneRinging = true;

			// A null incoming number skips the pause, although isPhoneRinging is already set
			// above.
			if (null != incomingNumber && BaseActivity.mediaPlayer != null) {

				ringermode = myAudioManager.getRingerMode();

				// All three ringer modes pause the player the same way, so the mode does not
				// change the outcome.
				switch (ringermode) {
				case AudioManager.RINGER_MODE_NORMAL:
					if (BaseActivity.mediaPlayer.isPlaying()) {
						BaseActivity.mediaPlayer.pause();
						// bSongPaused stays false, so the idle state resumes only playback the
						// call interrupted.
						BaseActivity.bSongPlaying = true;
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEntity.imgPlayResID);
					} else {
						if (!BaseActivity.mediaPlayer.isPlaying()) {
							BaseActivity.mediaPlayer.pause();
							activity.imgvwPlayPause
									.setImageResource(activity.mBaseEntity.imgPlayResID);

						}
					}
					break;

				case AudioManager.RINGER_MODE_SILENT:
					if (BaseActivity.mediaPlayer.isPlaying()) {
						BaseActivity.mediaPlayer.pause();
						BaseActivity.bSongPlaying = true;
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEntity.imgPlayResID);
					} else {
						if (!BaseActivity.mediaPlayer.isPlaying()) {
							BaseActivity.mediaPlayer.pause();
							activity.imgvwPlayPause
									.setImageResource(activity.mBaseEntity.imgPlayResID);

						}
					}
					break;

				case AudioManager.RINGER_MODE_VIBRATE:
					if (BaseActivity.mediaPlayer.isPlaying()) {
						BaseActivity.mediaPlayer.pause();
						BaseActivity.bSongPlaying = true;
						activity.imgvwPlayPause
								.setImageResource(activity.mBaseEntity.imgPlayResID);
					} else {
						if (!BaseActivity.mediaPlayer.isPlaying()) {
							BaseActivity.mediaPlayer.pause();
							activity.imgvwPlayPause
									.setImageResource(activity.mBaseEntity.imgPlayResID);

						}
					}
					break;
				}
			}
			break;
		default:
			break;
		}
		// The base class handler runs after the player has been updated.
		super.onCallStateChanged(state, incomingNumber);
	}
}
