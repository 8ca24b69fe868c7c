package com.brabelor.musiclib.v2.entity;

/**
 * Icon, title, texts and the flattened home activity of the now-playing notification.
 */
public class NotificationEnt {
	/**
	 * Small_Icon_Res_ID is a drawable resource id, and HomeActClass is a class name held as a
	 * String.
	 */
	public int Small_Icon_Res_ID;

	public String Content_Title;
	public String Content_Text;
	public String Content_Ticker;
	public String HomeActClass;
}
