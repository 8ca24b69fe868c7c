package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * A Class implements Parcelable 
 */
public class AlbumCls implements Parcelable {

	int iId;
	/*
	 * iID: ID of the Album
	 */
	String strTitle;
	/*
	 * strTitle: Title of the Album
	 */

	String strTlink;
	/*
	 * strTlink : URL of Thumbnail of the Album
	 */
	String strCategory;
	/*
	 * strCategory : Category Name of the Album
	 */

	String strXlink;
	/*
	 * strXlink :More data URL of Thumbnail of the Album
	 */

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the strCategory
	 */
	public String getStrCategory() {
		return strCategory;
	}

	/**
	 * @return the strTitle
	 */
	public String getStrTitle() {
		return strTitle;
	}

	/**
	 * @return the strTlink
	 */
	public String getStrTlink() {
		return strTlink;
	}

	/**
	 * @return the strXlink
	 */
	public String getStrXlink() {
		return strXlink;
	}

	/**
	 * @return the iId
	 */
	public int getiId() {
		return iId;
	}

	/**
	 * @param strCategory
	 *            the strCategory to set
	 */
	public void setStrCategory(String strCategory) {
		this.strCategory = strCategory;
	}

	/**
	 * @param strTitle
	 *            the strTitle to set
	 */
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}

	/**
	 * @param strTlink
	 *            the strTlink to set
	 */
	public void setStrTlink(String strTlink) {
		// Spaces become %20 so the link can be used as a URL; a null argument throws here.
		strTlink = strTlink.replace(" ", "%20");
		this.strTlink = strTlink;
	}

	/**
	 * @param strXlink
	 *            the strXlink to set
	 */
	public void setStrXlink(String strXlink) {
		this.strXlink = strXlink;
	}

	/**
	 * @param iId
	 *            the iId to set
	 */
	public void setiId(int iId) {
		this.iId = iId;
	}

	// parcelling part
	public AlbumCls() {

	}

	public AlbumCls(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Fields must be read in exactly the order writeToParcel writes them; adding a field means
	 * changing both methods together.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strTitle = in.readString();
		strTlink = in.readString();
		strCategory = in.readString();
		strXlink = in.readString();
	}

	/**
	 * Raw Creator type; Android finds it by the field name CREATOR, so the name must stay.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AlbumCls createFromParcel(Parcel in) {
			return new AlbumCls(in);
		}

		public AlbumCls[] newArray(int size) {
			return new AlbumCls[size];
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Write order here defines the parcel layout read back by readFromParcel.
		parcel.writeInt(iId);
		parcel.writeString(strTitle);
		parcel.writeString(strTlink);
		parcel.writeString(strCategory);
		parcel.writeString(strXlink);
	}
}
