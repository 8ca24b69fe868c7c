package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * A wallpaper item of a home item's list; implements Parcelable like AudioCls
 */
public class WallpapersCls implements Parcelable {

	/**
	 * -1 marks an unset id. The Parcel constructor always overwrites it.
	 */
	int iId = -1;
	/*
	 * strWLink : Link of the Wallpaper image, also shown as its thumbnail
	 */
	String strWLink;

	public int getiId() {
		return iId;
	}

	public String getStrWLink() {
		return strWLink;
	}

	/**
	 * Reads the id, then the link, in the order writeToParcel writes them.
	 */
	public WallpapersCls(Parcel in) {
		iId = in.readInt();
		strWLink = in.readString();
	}

	public static final Parcelable.Creator<WallpapersCls> CREATOR = new Parcelable.Creator<WallpapersCls>() {
		public WallpapersCls createFromParcel(Parcel in) {
			return new WallpapersCls(in);
		}

		public WallpapersCls[] newArray(int size) {
			return new WallpapersCls[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(iId);
		parcel.writeString(strWLink);
	}
}
