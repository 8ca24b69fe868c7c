/*
 * Handles the previous button. After an optional fullscreen ad and a countdown reset, it shows a
 * progress dialog, clears list highlights and restarts the shared media player, either on the same
 * song in repeat-one mode or on the prior list entry, wrapping from the first entry to the last.
 * prepareAsync returns before the player is ready, so nothing here starts playback. Failures reset
 * the views and close the dialog, and a streamed song with no connection ends in the network
 * alert.
 */
package com.brabelor.musiclib;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

class PrevClickListener implements View.OnClickListener {
    final BaseActivity activity;

    PrevClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View v) {
        if (activity.mBaseEntity.showAdOnPrevBtnClicked) {
            activity.showFullScreenAd();
        }
        activity.resetDownTimer();
        activity.imgvwPlayPause.setImageResource(activity.mBaseEntity.imgPlayResID);
        MyLog.d("BaseActivity", "PREV BUTTON CLICKED " + BaseActivity.iPosition);
        activity.showPercentDialog();
        if (BaseActivity.highlightListener != null) {
            BaseActivity.highlightListener.removeHighlightOnListItems();
        }
        if (BaseActivity.FavHighlightListener != null) {
            BaseActivity.FavHighlightListener.removeHighlightFavOnListItems();
        }
        try {
            BaseActivity.bSongPlaying = false;
            // reset returns the player to its idle state, which setDataSource requires; a null
            // shared player throws here and falls into the general catch.
            BaseActivity.mediaPlayer.reset();
            if (BaseActivity.bRepeatOne) {
                // A true result from checkLocalFile selects strLocalSongURL; otherwise the stored
                // stream URL is used.
                if (activity.checkLocalFile()) {
                    BaseActivity.mediaPlayer.setDataSource(activity.strLocalSongURL);
                } else {
                    BaseActivity.mediaPlayer.setDataSource(BaseActivity.strSongURL);
                }
                BaseActivity.mediaPlayer.prepareAsync();
            } else {
                // Stepping back from index 0 gives -1, which wraps to the last entry, so with 5
                // songs that is index 4. With an empty list, size() - 1 is -1 and get throws
                // IndexOutOfBoundsException, which the catch below handles with a toast.
                BaseActivity.iPosition--;
                if (BaseActivity.iPosition < 0) {
                    BaseActivity.iPosition = BaseActivity.alBaseAudio.size() - 1;
                }
                // PLAY_SONG_NUMBER is kept equal to iPosition after the move.
                BaseActivity.PLAY_SONG_NUMBER = BaseActivity.iPosition;
                BaseActivity.strSongURL = BaseActivity.alBaseAudio.get(BaseActivity.iPosition).getStrSLink();
                BaseActivity.strTitle = BaseActivity.alBaseAudio.get(BaseActivity.iPosition).getStrTitle();
                activity.skBar.setMax(1000);
                activity.skBar.setProgress(0);
                activity.skBar.setSecondaryProgress(0);
                BaseActivity.bSongPlaying = false;
                try {
                    BaseActivity.mediaPlayer.reset();
                    if (activity.checkLocalFile()) {
                        BaseActivity.mediaPlayer.setDataSource(activity.strLocalSongURL);
                    } else {
                        BaseActivity.mediaPlayer.setDataSource(BaseActivity.strSongURL);
                    }
                    BaseActivity.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // The catch below resets the bar and closes the dialog.
                    throw e;
                }
            }
            // Reached only if preparation started without an exception.
            activity.txtvwTitle.setText(BaseActivity.strTitle);
            activity.imgvwPlayPause.setImageResource(activity.mBaseEntity.imgPlayResID);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(activity, AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            activity.imgvwPlayPause.setImageResource(activity.mBaseEntity.imgPlayResID);
            activity.txtvwTitle.setText("");
            activity.skBar.setMax(1000);
            activity.skBar.setProgress(0);
            activity.hideProgressDialog();
        }
        // Runs after either outcome and uses whatever title strTitle holds at this point.
        AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Previous Button Clicked", "Previous Button Clicked - " + BaseActivity.strTitle, null);
        // A local file needs no connection, so the network alert is raised only for a streamed
        // song while offline, after the preparation attempt.
        if (!activity.isLocalFile && !BaseActivity.mUtilities.isOnline(activity)) {
            if (BaseActivity.progressDialog != null) {
                BaseActivity.progressDialog.dismiss();
                BaseActivity.progressDialog.cancel();
            }
            activity.showAlertDialog(AppConstants.NetworkNotAvailable);
        }
    }
}
