package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * An entry of the more-apps list handed to the home screen; implements Parcelable like AudioCls
 */
public class MoreAppsCls implements Parcelable {

	/**
	 * The only constructor takes a Parcel, so instances come only from unparcelling.
	 */
	String strAppName;
	/*
	 * strAppLink : store link of the app
	 */
	String strAppLink;
	/*
	 * strTlink : URL of the app's icon
	 */
	String strTlink;

	public String getStrAppName() {
		return strAppName;
	}

	public String getStrAppLink() {
		return strAppLink;
	}

	public String getStrTlink() {
		return strTlink;
	}

	/**
	 * The three strings are read in the order writeToParcel writes them: name, link, icon URL.
	 */
	public MoreAppsCls(Parcel in) {
		strAppName = in.readString();
		strAppLink = in.readString();
		strTlink = in.readString();
	}

	public static final Parcelable.Creator<MoreAppsCls> CREATOR = new Parcelable.Creator<MoreAppsCls>() {
		public MoreAppsCls createFromParcel(Parcel in) {
			return new MoreAppsCls(in);
		}

		public MoreAppsCls[] newArray(int size) {
			return new MoreAppsCls[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(strAppName);
		parcel.writeString(strAppLink);
		parcel.writeString(strTlink);
	}
}
