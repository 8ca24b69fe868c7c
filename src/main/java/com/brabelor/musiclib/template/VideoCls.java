/*
 * Holds one video entry (id, title, album, artist, video link and thumbnail link) and moves it
 * through Android Parcels; the Parcel constructor reads the six values in the order writeToParcel
 * writes them, and CREATOR rebuilds items and arrays from a Parcel.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * A video item of a home item's list; implements Parcelable like AudioCls
 */
public class VideoCls implements Parcelable {

	/**
	 * -1 is the field's initial value, but the only constructor overwrites it with the int read
	 * from the Parcel.
	 */
	int iId = -1;
	String strTitle;
	String strAlbum;
	String strArtist;
	/*
	 * strVLink : Link of the Video
	 */
	String strVLink;
	/*
	 * strTlink : URL of Thumbnail of the Video
	 */
	String strTlink;

	public int getiId() {
		return iId;
	}

	public String getStrTitle() {
		return strTitle;
	}

	public String getStrAlbum() {
		return strAlbum;
	}

	public String getStrArtist() {
		return strArtist;
	}

	public String getStrVLink() {
		return strVLink;
	}

	public String getStrTlink() {
		return strTlink;
	}

	/**
	 * Changing the order here without the same change in writeToParcel puts each string into the
	 * wrong field.
	 */
	public VideoCls(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strVLink = in.readString();
		strTlink = in.readString();
	}

	public static final Parcelable.Creator<VideoCls> CREATOR = new Parcelable.Creator<VideoCls>() {
		public VideoCls createFromParcel(Parcel in) {
			return new VideoCls(in);
		}

		public VideoCls[] newArray(int size) {
			return new VideoCls[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(iId);
		parcel.writeString(strTitle);
		parcel.writeString(strAlbum);
		parcel.writeString(strArtist);
		parcel.writeString(strVLink);
		parcel.writeString(strTlink);
	}
}
