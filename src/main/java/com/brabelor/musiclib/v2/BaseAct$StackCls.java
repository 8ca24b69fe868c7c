package com.brabelor.musiclib.v2;

/**
 * Holds a tag and name pair together with the activity it belongs to.
 */
public class BaseAct$StackCls {
	
	final BaseAct activity;

	public BaseAct$StackCls(BaseAct base, String Tag, String Name) {
		this.activity = base;
		TAG = "";
		strName = "";
		// The empty defaults are replaced at once by the arguments, which may be null.
		TAG = Tag;	strName = Name;
	}
	public String getStrName(){
		return strName;
	}
	public String getTAG() {
		return TAG;
	}
	String TAG;
	String strName;
}
