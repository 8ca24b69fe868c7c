package com.brabelor.musiclib;

import android.view.View;

import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.MyLog;

/**
 * Header popup handler. The popup is rebuilt on every click and stored in the shared static field,
 * so the last click's popup is the one other code reaches.
 */
class HeaderTitleClickListener implements View.OnClickListener {
    final BaseActivity this$0;

    HeaderTitleClickListener(BaseActivity baseActivity) {
        this.this$0 = baseActivity;
    }

    public void onClick(View v) {
        if (this.this$0.mBaseEntity.showAdOnPopupOpened) {
            this.this$0.showFullScreenAd();
        }
        AnalyticsHelper.getInstance(this.this$0).TrackEvent("Base Player", "Popup Button Clicked", "Popup Button Clicked", null);
        // Nothing opens until the home items list is loaded; a null list silently skips the popup.
        if (this.this$0.mBaseEntity.Popup_Window_Required && this.this$0.alHomeItemsData != null) {
            if (this.this$0.mBaseEntity.Typeface_Required) {
                BaseActivity.popupWindow = new PopupWindow(this.this$0, this.this$0.txtvwHeaderTitle, this.this$0.alHomeItemsData, this.this$0.mBaseEntity.typeface);
            } else {
                BaseActivity.popupWindow = new PopupWindow(this.this$0, this.this$0.txtvwHeaderTitle, this.this$0.alHomeItemsData, null);
            }
            BaseActivity.popupWindow.setActivity(this.this$0);
            if (BaseActivity.mItemClickListener != null) {
                BaseActivity.popupWindow.setOnItemClickListener(BaseActivity.mItemClickListener);
            }
            BaseActivity.popupWindow.show(this.this$0.findViewById(this.this$0.mBaseEntity.txtvwHeaderTitleid));
        }
        // Runs on every click, even when no popup was shown.
        MyLog.d("BaseActivity", "txtvwHeaderTitle width = " + this.this$0.txtvwHeaderTitle.getWidth());
    }
}
