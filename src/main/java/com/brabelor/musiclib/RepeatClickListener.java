/*
 * Cycles the shared repeat mode when the repeat button is tapped. It updates the button image,
 * shows a centered toast, logs and tracks an analytics event for the new mode. Two static flags
 * encode three modes: both false is off, bRepeatOne alone is one, and bRepeatAll alone is all.
 */
package com.brabelor.musiclib;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.MyLog;

class RepeatClickListener implements View.OnClickListener {
    final BaseActivity activity;

    RepeatClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    /**
     * If both flags are true, no branch matches and the tap changes nothing; every branch that
     * does run sets both flags, leaving one of the three valid combinations.
     */
    public void onClick(View v) {
        // Cycles the repeat mode: ALL -> OFF -> ONE -> ALL
        if (!BaseActivity.bRepeatOne && BaseActivity.bRepeatAll) {
            BaseActivity.bRepeatOne = false;
            BaseActivity.bRepeatAll = false;
            activity.imgvwRepeat.setImageResource(activity.mBaseEntity.imgRepeatOffResID);
            Toast toast = Toast.makeText(activity, "Repeat OFF", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            MyLog.d("BaseActivity", "===============Repeat OFF is active");
            AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat OFF", null);
        } else if (!BaseActivity.bRepeatOne && !BaseActivity.bRepeatAll) {
            BaseActivity.bRepeatOne = true;
            BaseActivity.bRepeatAll = false;
            activity.imgvwRepeat.setImageResource(activity.mBaseEntity.imgRepeatOneResID);
            Toast toast = Toast.makeText(activity, "Repeat ONE", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            MyLog.d("BaseActivity", "===============Repeat ONE is active");
            AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ONE", null);
        } else if (BaseActivity.bRepeatOne && !BaseActivity.bRepeatAll) {
            BaseActivity.bRepeatOne = false;
            BaseActivity.bRepeatAll = true;
            activity.imgvwRepeat.setImageResource(activity.mBaseEntity.imgRepeatAllResID);
            Toast toast = Toast.makeText(activity, "Repeat ALL", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            MyLog.d("BaseActivity", "================Repeat ALL is active");
            AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ALL", null);
        }
    }
}
