package com.brabelor.musiclib;

import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * Repeat button: steps the two static flags through their three valid states. Both flags true
 * matches no branch and is left unchanged.
 */
class RepeatClickListener implements View.OnClickListener {
    final BaseActivity this$0;

    RepeatClickListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onClick(View v) {
        // Cycles the repeat mode: ALL -> OFF -> ONE -> ALL
        if (!BaseActivity.bRepeatOne && BaseActivity.bRepeatAll) {
            BaseActivity.bRepeatOne = false;
            BaseActivity.bRepeatAll = false;
            this.this$0.imgvwRepeat.setImageResource(this.this$0.mBaseEntity.imgRepeatOffResID);
            Toast toast = Toast.makeText(this.this$0, "Repeat OFF", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
            MyLog.d("BaseActivity", "===============Repeat OFF is active");
            AnalyticsHelper.getInstance(this.this$0).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat OFF", null);
        } else if (!BaseActivity.bRepeatOne && !BaseActivity.bRepeatAll) {
            BaseActivity.bRepeatOne = true;
            BaseActivity.bRepeatAll = false;
            this.this$0.imgvwRepeat.setImageResource(this.this$0.mBaseEntity.imgRepeatOneResID);
            Toast toast = Toast.makeText(this.this$0, "Repeat ONE", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
            MyLog.d("BaseActivity", "===============Repeat ONE is active");
            AnalyticsHelper.getInstance(this.this$0).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ONE", null);
        } else if (BaseActivity.bRepeatOne && !BaseActivity.bRepeatAll) {
            BaseActivity.bRepeatOne = false;
            BaseActivity.bRepeatAll = true;
            this.this$0.imgvwRepeat.setImageResource(this.this$0.mBaseEntity.imgRepeatAllResID);
            Toast toast = Toast.makeText(this.this$0, "Repeat ALL", 0);
            toast.setGravity(17, 0, 0);
            toast.show();
            MyLog.d("BaseActivity", "================Repeat ALL is active");
            AnalyticsHelper.getInstance(this.this$0).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ALL", null);
        }
    }
}
