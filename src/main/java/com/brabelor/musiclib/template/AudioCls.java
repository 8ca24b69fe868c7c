package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * A Class implements Parcelable and Serializable
 */
public class AudioCls implements Parcelable, Serializable {

	/**
	 * Fixed version id keeps serialized objects readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * -1 marks an audio item whose id has not been set yet.
	 */
	int iId = -1;
	int iPosThisWeek=0;
	int iPosLastWeek=0;
	/*
	 * iID: ID of the Audio
	 */
	String strTitle;
	/*
	 * strTitle: Title of the Audio
	 */
	String strAlbum;
	/*
	 * strAlbum: Album Name of the Audio
	 */
	String strArtist;
	/*
	 * strArtist: Artist Name of the Audio
	 */
	String strComposer;
	/**
	 * strSLink: Link of the Audio; its setter stores it with spaces encoded as %20.
	 */
	String strSLink;

	String strTlink;
	/*
	 * strTlink : URL of Thumbnail of the Audio
	 */
	String strDura;
	/*
	 * strDura : Duration of the Audio
	 */

	String strSLinkHigh;
	String strSLinkMid;
	String strSLinkLow;

	/**
	 * This list holds CallerTuneCls, which is Parcelable and Serializable like this class.
	 */
	ArrayList<CallerTuneCls> alCallerTuneCls;
	/*
	 * alCallerTuneCls : ArrayList of CallerTuneCls Object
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
	 * @return the alCallerTuneCls
	 */
	public ArrayList<CallerTuneCls> getAlCallerTuneCls() {
		return alCallerTuneCls;
	}

	/**
	 * @return the strAlbum
	 */
	public String getStrAlbum() {
		return strAlbum;
	}

	/**
	 * @return the strArtist
	 */
	public String getStrArtist() {
		return strArtist;
	}

	public String getStrComposer() {
		return strComposer;
	}

	/**
	 * @return the strDura
	 */
	public String getStrDura() {
		return strDura;
	}

	/**
	 * @return the strSLink
	 */
	public String getStrSLink() {
		return strSLink;
	}

	/**
	 * @return the strSLinkHigh
	 */
	public String getStrSLinkHigh() {
		return strSLinkHigh;
	}

	/**
	 * @return the strSLinkLow
	 */
	public String getStrSLinkLow() {
		return strSLinkLow;
	}

	/**
	 * @return the strSLinkMid
	 */
	public String getStrSLinkMid() {
		return strSLinkMid;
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
	 * @return the iId
	 */
	public int getiId() {
		return iId;
	}

	/**
	 * @return the iPosLastWeek
	 */
	public int getiPosLastWeek() {
		return iPosLastWeek;
	}

	/**
	 * @return the iPosThisWeek
	 */
	public int getiPosThisWeek() {
		return iPosThisWeek;
	}

	/**
	 * @param alCallerTuneCls
	 *            the alCallerTuneCls to set
	 */
	public void setAlCallerTuneCls(ArrayList<CallerTuneCls> alCallerTuneCls) {
		this.alCallerTuneCls = alCallerTuneCls;
	}

	/**
	 * @param strAlbum
	 *            the strAlbum to set
	 */
	public void setStrAlbum(String strAlbum) {
		this.strAlbum = strAlbum;
	}

	/**
	 * @param strArtist
	 *            the strArtist to set
	 */
	public void setStrArtist(String strArtist) {
		this.strArtist = strArtist;
	}

	public void setStrComposer(String strComposer) {
		this.strComposer = strComposer;
	}

	/**
	 * @param strDura
	 *            the strDura to set
	 */
	public void setStrDura(String strDura) {
		this.strDura = strDura;
	}

	/**
	 * @param strSLink
	 *            the strSLink to set
	 */
	public void setStrSLink(String strSLink) {
		// All four link setters encode spaces and throw on null, unlike the plain setters.
		this.strSLink = strSLink.replace(" ", "%20");
	}

	/**
	 * @param strSLinkHigh
	 *            the strSLinkHigh to set
	 */
	public void setStrSLinkHigh(String strSLinkHigh) {
		this.strSLinkHigh = strSLinkHigh.replace(" ", "%20");
	}

	/**
	 * @param strSLinkLow
	 *            the strSLinkLow to set
	 */
	public void setStrSLinkLow(String strSLinkLow) {
		this.strSLinkLow = strSLinkLow.replace(" ", "%20");
	}

	/**
	 * @param strSLinkMid
	 *            the strSLinkMid to set
	 */
	public void setStrSLinkMid(String strSLinkMid) {
		this.strSLinkMid = strSLinkMid.replace(" ", "%20");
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
		strTlink = strTlink.replace(" ", "%20");
		this.strTlink = strTlink;
	}

	/**
	 * @param iId
	 *            the iId to set
	 */
	public void setiId(int iId) {
		this.iId = iId;
	}

	/**
	 * @param iPosLastWeek
	 *            the iPosLastWeek to set
	 */
	public void setiPosLastWeek(int iPosLastWeek) {
		this.iPosLastWeek = iPosLastWeek;
	}

	/**
	 * @param iPosThisWeek
	 *            the iPosThisWeek to set
	 */
	public void setiPosThisWeek(int iPosThisWeek) {
		this.iPosThisWeek = iPosThisWeek;
	}

	// parcelling part
	public AudioCls() {

	}

	public AudioCls(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Reads must mirror writeToParcel field for field; one change in order shifts every later
	 * value.
	 */
	private void readFromParcel(Parcel in) {
		iId = in.readInt();
		iPosThisWeek = in.readInt();
		iPosLastWeek = in.readInt();
		strTitle = in.readString();
		strAlbum = in.readString();
		strArtist = in.readString();
		strComposer = in.readString();
		strSLink = in.readString();
		strTlink = in.readString();
		strDura = in.readString();
		strSLinkHigh = in.readString();
		strSLinkMid = in.readString();
		strSLinkLow = in.readString();
		// The CallerTuneCls class loader is needed so the list items can be rebuilt; a null list
		// written out reads back as null.
		alCallerTuneCls = in.readArrayList(CallerTuneCls.class.getClassLoader());
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public AudioCls createFromParcel(Parcel in) {
			return new AudioCls(in);
		}

		public AudioCls[] newArray(int size) {
			return new AudioCls[size];
		}
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(iId);
		parcel.writeInt(iPosThisWeek);
		parcel.writeInt(iPosLastWeek);
		parcel.writeString(strTitle);
		parcel.writeString(strAlbum);
		parcel.writeString(strArtist);
		parcel.writeString(strComposer);
		parcel.writeString(strSLink);
		parcel.writeString(strTlink);
		parcel.writeString(strDura);
		parcel.writeString(strSLinkHigh);
		parcel.writeString(strSLinkMid);
		parcel.writeString(strSLinkLow);
		// writeList writes each CallerTuneCls through its own Parcelable form.
		parcel.writeList(alCallerTuneCls);
	}

}
