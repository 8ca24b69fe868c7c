package com.brabelor.musiclib;

import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * Previous-track handler. Under repeat-one it restarts the current song instead of moving back.
 */
class PrevClickListener implements View.OnClickListener {
    final BaseActivity this$0;

    PrevClickListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onClick(View v) {
        if (this.this$0.mBaseEntity.showAdOnPrevBtnClicked) {
            this.this$0.showFullScreenAd();
        }
        // The play icon is shown until the async prepare finishes; playback state is cleared
        // before the player is reset.
        this.this$0.resetDownTimer();
        this.this$0.imgvwPlayPause.setImageResource(this.this$0.mBaseEntity.imgPlayResID);
        MyLog.d("BaseActivity", "PREV BUTTON CLICKED " + BaseActivity.iPosition);
        this.this$0.showPercentDialog();
        if (BaseActivity.highlightListener != null) {
            BaseActivity.highlightListener.removeHighlightOnListItems();
        }
        if (BaseActivity.FavHighlightListener != null) {
            BaseActivity.FavHighlightListener.removeHighlightFavOnListItems();
        }
        try {
            BaseActivity.bSongPlaying = false;
            // reset returns the player to the idle state, which setDataSource requires.
            BaseActivity.mediaPlayer.reset();
            if (BaseActivity.bRepeatOne) {
                // A downloaded copy is preferred over the stream URL when one exists.
                if (this.this$0.checkLocalFile()) {
                    BaseActivity.mediaPlayer.setDataSource(this.this$0.strLocalSongURL);
                } else {
                    BaseActivity.mediaPlayer.setDataSource(BaseActivity.strSongURL);
                }
                BaseActivity.mediaPlayer.prepareAsync();
            } else {
                // Wraps from the first song to the last, e.g. position 0 with 5 songs becomes 4.
                BaseActivity.iPosition--;
                if (BaseActivity.iPosition < 0) {
                    // With an empty list this sets -1, and the get below throws
                    // IndexOutOfBoundsException, caught further down.
                    BaseActivity.iPosition = BaseActivity.alBaseAudio.size() - 1;
                }
                BaseActivity.PLAY_SONG_NUMBER = BaseActivity.iPosition;
                BaseActivity.strSongURL = BaseActivity.alBaseAudio.get(BaseActivity.iPosition).getStrSLink();
                BaseActivity.strTitle = BaseActivity.alBaseAudio.get(BaseActivity.iPosition).getStrTitle();
                // The bar is reset to a 0..1000 scale until the prepared song gives its real
                // length.
                this.this$0.skBar.setMax(1000);
                this.this$0.skBar.setProgress(0);
                this.this$0.skBar.setSecondaryProgress(0);
                BaseActivity.bSongPlaying = false;
                try {
                    BaseActivity.mediaPlayer.reset();
                    if (this.this$0.checkLocalFile()) {
                        BaseActivity.mediaPlayer.setDataSource(this.this$0.strLocalSongURL);
                    } else {
                        BaseActivity.mediaPlayer.setDataSource(BaseActivity.strSongURL);
                    }
                    BaseActivity.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // The catch below resets the bar and closes the dialog.
                    throw e;
                }
            }
            this.this$0.txtvwTitle.setText(BaseActivity.strTitle);
            this.this$0.imgvwPlayPause.setImageResource(this.this$0.mBaseEntity.imgPlayResID);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            // 17 is Gravity.CENTER; 0 is Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(this.this$0, AppConstants.SongsNotAvailable, 0);
            toast.setGravity(17, 0, 0);
            toast.show();
            this.this$0.hideProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            this.this$0.imgvwPlayPause.setImageResource(this.this$0.mBaseEntity.imgPlayResID);
            this.this$0.txtvwTitle.setText("");
            this.this$0.skBar.setMax(1000);
            this.this$0.skBar.setProgress(0);
            this.this$0.hideProgressDialog();
        }
        // Reports the title after the move, or the unchanged one if the move failed.
        AnalyticsHelper.getInstance(this.this$0).TrackEvent("Base Player", "Previous Button Clicked", "Previous Button Clicked - " + BaseActivity.strTitle, null);
        // Streaming with no connection closes the progress dialog and warns; local files skip this
        // check.
        if (!this.this$0.isLocalFile && !BaseActivity.mUtilities.isOnline(this.this$0)) {
            if (BaseActivity.progressDialog != null) {
                BaseActivity.progressDialog.dismiss();
                BaseActivity.progressDialog.cancel();
            }
            this.this$0.showAlertDialog(AppConstants.NetworkNotAvailable);
        }
    }
}
