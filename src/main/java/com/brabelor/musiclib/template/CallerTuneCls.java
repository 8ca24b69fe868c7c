package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/*
 * A Class implements Parcelable and Serializable
 */

public class CallerTuneCls implements Parcelable, Serializable {

	int iId;/*
			 * iId : Id of the CallerTune
			 */

	String strNP_Name;/*
					 * strNP_Name : NP Name of the CallerTune
					 */

	String strSmsNo;/*
					 * strSmsNo : Sms Number of the CallerTune
					 */

	String strSmsCode;/*
					 * strSmsCode : Sms Code of the CallerTune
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
	 * @return the strNP_Name
	 */
	public String getStrNP_Name() {
		return strNP_Name;
	}

	/**
	 * @return the strSmsCode
	 */
	public String getStrSmsCode() {
		return strSmsCode;
	}

	/**
	 * @return the strSmsNo
	 */
	public String getStrSmsNo() {
		return strSmsNo;
	}

	/**
	 * @return the iId
	 */
	public int getiId() {
		return iId;
	}

	/**
	 * @param strNP_Name
	 *            the strNP_Name to set
	 */
	public void setStrNP_Name(String strNP_Name) {
		this.strNP_Name = strNP_Name;
	}

	/**
	 * @param strSmsCode
	 *            the strSmsCode to set
	 */
	public void setStrSmsCode(String strSmsCode) {
		this.strSmsCode = strSmsCode;
	}

	/**
	 * @param strSmsNo
	 *            the strSmsNo to set
	 */
	public void setStrSmsNo(String strSmsNo) {
		this.strSmsNo = strSmsNo;
	}

	/**
	 * @param iId
	 *            the iId to set
	 */
	public void setiId(int iId) {
		this.iId = iId;
	}

	// parcelling part
	public CallerTuneCls() {

	}

	public CallerTuneCls(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Order must match writeToParcel: id, name, SMS number, SMS code.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		strNP_Name = in.readString();
		strSmsNo = in.readString();
		strSmsCode = in.readString();
	}

	/**
	 * AudioCls uses this Creator through the class loader to rebuild its caller tune list.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public CallerTuneCls createFromParcel(Parcel in) {
			return new CallerTuneCls(in);
		}

		public CallerTuneCls[] newArray(int size) {
			return new CallerTuneCls[size];
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The layout is one int and three strings; any change must be matched in readFromParcel.
		parcel.writeInt(iId);
		parcel.writeString(strNP_Name);
		parcel.writeString(strSmsNo);
		parcel.writeString(strSmsCode);
	}
}
