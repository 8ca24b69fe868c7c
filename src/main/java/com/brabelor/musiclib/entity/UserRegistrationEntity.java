/*
 * Holds the push registration form's layout and view ids, an app name, a package name and a
 * follow-on class, as public fields with no logic.
 */
package com.brabelor.musiclib.entity;

/**
 * Layout, view ids and names of the push registration form.
 */
public class UserRegistrationEntity {
	public int res_layout_pushnotification_loginform;
	public int res_id_xtxtvwFacebookDetails;
	public int res_id_xedtxtpushedtName;
	public int res_id_xedtxtpushedtlocation;
	public int res_id_xedtxtpushedtEmaiId;
	public int res_id_xbtnpushRegister;
	public int res_id_xbtnpushSkip;
	public int res_id_xchkpushCheckBox;

	public String str_app_name;
	public String APP_PACKAGE_NAME;

	public Class NextActivityClass;
}
