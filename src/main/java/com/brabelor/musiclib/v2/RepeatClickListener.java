/*
 * Cycles the repeat mode held in the activity's two static flags, from off to one to all and back
 * to off. On each change it updates the button icon, shows a centred toast, saves both flags to
 * preferences and sends an analytics event.
 */
package com.brabelor.musiclib.v2;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * 
 * This method is called when repeat button is clicked
 * 
 */
class RepeatClickListener implements View.OnClickListener {
	final BaseAct activity;

	RepeatClickListener(BaseAct activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		// State table: (one=false, all=true) becomes off, (false, false) becomes one, and (true,
		// false) becomes all; with both flags true no branch matches and the click does nothing.
		if (!BaseAct.bRepeatOne && BaseAct.bRepeatAll) {
			BaseAct.bRepeatOne = false;
			BaseAct.bRepeatAll = false;
			activity.imgvwRepeat
					.setImageResource(activity.mBaseEnt.res_drawable_repeatOff);
			Toast toastOff = Toast.makeText(activity, "Repeat OFF", Toast.LENGTH_SHORT);
			toastOff.setGravity(Gravity.CENTER, 0, 0);
			toastOff.show();
			// Both flags are saved on every change, so the stored pair always matches the mode in
			// memory.
			activity.saveBooleanInPrefs("bRepeatOne",
					BaseAct.bRepeatOne);
			activity.saveBooleanInPrefs("bRepeatAll",
					BaseAct.bRepeatAll);
			MyLog.d("BaseAct", "===============Repeat OFF is active");

			AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
					"Repeat Button Clicked", "Repeat Button Clicked - Repeat OFF", null);
		} else if (!BaseAct.bRepeatOne && !BaseAct.bRepeatAll) {
			// In repeat-one mode, the next and previous buttons reload the current song instead of
			// moving through the list.
			BaseAct.bRepeatOne = true;
			BaseAct.bRepeatAll = false;
			activity.imgvwRepeat
					.setImageResource(activity.mBaseEnt.res_drawable_repeatOne);
			Toast toastOne = Toast.makeText(activity, "Repeat ONE", Toast.LENGTH_SHORT);
			toastOne.setGravity(Gravity.CENTER, 0, 0);
			toastOne.show();
			activity.saveBooleanInPrefs("bRepeatOne",
					BaseAct.bRepeatOne);
			activity.saveBooleanInPrefs("bRepeatAll",
					BaseAct.bRepeatAll);
			MyLog.d("BaseAct", "===============Repeat ONE is active");

			AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
					"Repeat Button Clicked", "Repeat Button Clicked - Repeat ONE", null);
		} else if (BaseAct.bRepeatOne && !BaseAct.bRepeatAll) {
			BaseAct.bRepeatOne = false;
			// Each branch sets at most one flag to true, so the modes stay exclusive.
			BaseAct.bRepeatAll = true;
			activity.imgvwRepeat
					.setImageResource(activity.mBaseEnt.res_drawable_repeatAll);
			Toast toastAll = Toast.makeText(activity, "Repeat ALL", Toast.LENGTH_SHORT);
			toastAll.setGravity(Gravity.CENTER, 0, 0);
			toastAll.show();
			activity.saveBooleanInPrefs("bRepeatOne",
					BaseAct.bRepeatOne);
			activity.saveBooleanInPrefs("bRepeatAll",
					BaseAct.bRepeatAll);
			MyLog.d("BaseAct", "================Repeat ALL is active");

			AnalyticsHelper.getInstance(activity).TrackEvent("Base Player",
					"Repeat Button Clicked", "Repeat Button Clicked - Repeat ALL", null);
		}
	}
}
