/*
 * Responds to a tap on the header title: it may show a fullscreen ad, then logs an analytics
 * event. When the base entity asks for a popup and home items are loaded, it builds a PopupWindow
 * over those items and shows it at the header title view.
 */
package com.brabelor.musiclib;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.MyLog;

class HeaderTitleClickListener implements View.OnClickListener {
    final BaseActivity activity;

    HeaderTitleClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View v) {
        if (activity.mBaseEntity.showAdOnPopupOpened) {
            activity.showFullScreenAd();
        }
        AnalyticsHelper.getInstance(activity).TrackEvent("Base Player", "Popup Button Clicked", "Popup Button Clicked", null);
        // Without home item data no popup is built, so the tap then only tracks the event and
        // logs.
        if (activity.mBaseEntity.Popup_Window_Required && activity.alHomeItemsData != null) {
            if (activity.mBaseEntity.Typeface_Required) {
                // Each tap creates a new popup that replaces the shared static reference; the
                // typeface is passed only when the base entity requires one.
                BaseActivity.popupWindow = new PopupWindow(activity, activity.txtvwHeaderTitle, activity.alHomeItemsData, activity.mBaseEntity.typeface);
            } else {
                BaseActivity.popupWindow = new PopupWindow(activity, activity.txtvwHeaderTitle, activity.alHomeItemsData, null);
            }
            BaseActivity.popupWindow.setActivity(activity);
            if (BaseActivity.mItemClickListener != null) {
                BaseActivity.popupWindow.setOnItemClickListener(BaseActivity.mItemClickListener);
            }
            BaseActivity.popupWindow.show(activity.findViewById(activity.mBaseEntity.txtvwHeaderTitleid));
        }
        MyLog.d("BaseActivity", "txtvwHeaderTitle width = " + activity.txtvwHeaderTitle.getWidth());
    }
}
