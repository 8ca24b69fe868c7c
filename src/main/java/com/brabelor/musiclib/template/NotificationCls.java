package com.brabelor.musiclib.template;

/*
 * A stored push message: its id and text
 */
public class NotificationCls {

	/**
	 * Only setters are shown, so reads go through package-private access.
	 */
	int iNotificationID;
	String strNotificationText;

	public void setiNotificationID(int iNotificationID) {
		this.iNotificationID = iNotificationID;
	}

	public void setStrNotificationText(String strNotificationText) {
		this.strNotificationText = strNotificationText;
	}
}
