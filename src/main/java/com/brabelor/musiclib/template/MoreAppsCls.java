package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * An entry of the more-apps list handed to the home screen; implements Parcelable like AudioCls
 */
public class MoreAppsCls implements Parcelable {

	public MoreAppsCls(Parcel in) {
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
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
	}
}
