/*
 * Holds the settings of the v1 player screen as public fields with no methods or checks: layout
 * and view ids, play, pause and repeat icons, bar heights, colours, feature flags, share and
 * in-app texts, a typeface and a notification setting. Every field starts at Java's default of 0,
 * false or null and keeps it until a caller assigns it, so a reader must not assume any value is
 * set.
 */
package com.brabelor.musiclib.entity;

import android.graphics.Typeface;
import com.brabelor.musiclib.v2.entity.NotificationEnt;

/**
 * Layout, view ids, icons, colours, flags and share texts of the v1 player screens (BaseActivity).
 */
public class BaseEntity {
	public int res_layout_basescreen;
	public int linlayMainid;
	public int txtvwtitleid;
	public int skBarId;
	public int imgvwplaypauseid;
	public int imgvwprevid;
	public int imgvwnextid;
	public int imgvwDownloadID;
	public int txtvwHeaderTitleid;
	public int txtvwCurrTimeID;
	public int txtvwTotalTimeID;
	public int imgvwRepeatID;
	public int imgvwShareid;
	public int res_id_adview;
	public int res_id_imgvwRegister;
	public int res_id_rellay_bottom_bar;
	public int res_id_rellay_top_bar;
	public int visualizerViewID;

	public int customPopupId;
	public int lstvwpopupId;
	public int popupItemId;
	public int txtvwpopupID;
	public int res_id_imgvwDropDownMenuIcon;

	public int imgPlayResID;
	public int imgPauseResID;
	public int imgRepeatAllResID;
	public int imgRepeatOffResID;
	public int imgRepeatOneResID;
	public int bottom_bar_height;
	public int top_bar_height;
	public int numOfColors;

	/**
	 * Null until assigned; nothing here keeps its length equal to numOfColors, so the two are set
	 * separately.
	 */
	public int[] alColors;

	public boolean Song_Notification_Required;
	public boolean Typeface_Required;
	public boolean showVisualizer;
	public boolean Share_Required;
	public boolean Song_Repeat_Required;
	public boolean IN_APP_REQUIRED;
	public boolean Popup_Window_Required;
	public boolean DropDownMenuIcon_Required;
	public boolean showAdOnPopupOpened;
	public boolean showAdOnPrevBtnClicked;
	public boolean showAdOnNextBtnClicked;
	public boolean Play_First_Song;
	public boolean Play_Other_Song;

	public String EXTRA_SUBJECT;
	public String EXTRA_TEXT;
	public String EXTRA_TITLE;
	public String BITLY_LINK;
	public String CHOOSER_TITLE;
	public String app_name;
	public String IN_APP_BASE_64_KEY;
	public String IN_APP_PRODUCT_ID;
	public String SplashActClass;

	/**
	 * Set apart from Typeface_Required; the class does not require a typeface when that flag is
	 * true.
	 */
	public Typeface typeface;

	public NotificationEnt notificationEntity;
}
