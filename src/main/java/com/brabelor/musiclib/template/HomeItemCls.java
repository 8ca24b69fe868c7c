/*
 * Describes one home or menu entry and carries it across Android Parcels: a title, an icon id, the
 * fragment or activity class it opens, its audio, video and wallpaper lists, three flags and a
 * link. writeToParcel and the Parcel constructor must read and write the same fields in the same
 * order, and CREATOR is what the platform uses to rebuild an item from a Parcel.
 */
package com.brabelor.musiclib.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/*
 * One home or menu item: its title, the fragment or activity it opens and the lists it shows
 */
public class HomeItemCls implements Parcelable {

	String strTitleText;
	/*
	 * imgvwIconResID : drawable of the menu icon, 0 for none
	 */
	int imgvwIconResID;
	/**
	 * The classes travel as Serializable, which gives back the same Class objects, so callers can
	 * compare them with ==.
	 */
	Class<?> itemFragment;
	Class<?> itemActivity;
	ArrayList<AudioCls> alAudio;
	ArrayList<VideoCls> alVideo;
	ArrayList<WallpapersCls> alWallpaper;
	boolean settingRequired;
	boolean shareAppRequired;
	boolean moreAppsRequired;
	String moreAppsLink;

	public String getStrTitleText() {
		return strTitleText;
	}

	public void setStrTitleText(String strTitleText) {
		this.strTitleText = strTitleText;
	}

	public int getImgvwIconResID() {
		return imgvwIconResID;
	}

	/**
	 * Returns the raw Class stored by setItemFragment or restored from a Parcel; null when never
	 * set.
	 */
	public Class getItemFragment() {
		return itemFragment;
	}

	public void setItemFragment(Class itemFragment) {
		this.itemFragment = itemFragment;
	}

	public void setItemActivity(Class itemActivity) {
		this.itemActivity = itemActivity;
	}

	public ArrayList<AudioCls> getAlAudio() {
		return alAudio;
	}

	public void setAlAudio(ArrayList<AudioCls> alAudio) {
		this.alAudio = alAudio;
	}

	public ArrayList<VideoCls> getAlVideo() {
		return alVideo;
	}

	public ArrayList<WallpapersCls> getAlWallpaper() {
		return alWallpaper;
	}

	public boolean isSettingRequired() {
		return settingRequired;
	}

	public void setSettingRequired(boolean settingRequired) {
		this.settingRequired = settingRequired;
	}

	public boolean isShareAppRequired() {
		return shareAppRequired;
	}

	public void setShareAppRequired(boolean shareAppRequired) {
		this.shareAppRequired = shareAppRequired;
	}

	public boolean isMoreAppsRequired() {
		return moreAppsRequired;
	}

	public String getMoreAppsLink() {
		return moreAppsLink;
	}

	public HomeItemCls() {
	}

	/**
	 * Reads the eleven values in exactly the order writeToParcel writes them; adding or moving a
	 * field on one side only shifts every later read onto the wrong value.
	 */
	public HomeItemCls(Parcel in) {
		strTitleText = in.readString();
		imgvwIconResID = in.readInt();
		itemFragment = (Class<?>) in.readSerializable();
		itemActivity = (Class<?>) in.readSerializable();
		// Each list needs the element class's loader so its Parcelable entries can be rebuilt; a
		// null list written by writeList reads back as null, not empty.
		alAudio = in.readArrayList(AudioCls.class.getClassLoader());
		alVideo = in.readArrayList(VideoCls.class.getClassLoader());
		alWallpaper = in.readArrayList(WallpapersCls.class.getClassLoader());
		// Only 1 reads as true, matching the 1 or 0 written for each flag.
		settingRequired = in.readInt() == 1;
		shareAppRequired = in.readInt() == 1;
		moreAppsRequired = in.readInt() == 1;
		moreAppsLink = in.readString();
	}

	public static final Parcelable.Creator<HomeItemCls> CREATOR = new Parcelable.Creator<HomeItemCls>() {
		public HomeItemCls createFromParcel(Parcel in) {
			return new HomeItemCls(in);
		}

		public HomeItemCls[] newArray(int size) {
			return new HomeItemCls[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(strTitleText);
		parcel.writeInt(imgvwIconResID);
		parcel.writeSerializable(itemFragment);
		parcel.writeSerializable(itemActivity);
		parcel.writeList(alAudio);
		parcel.writeList(alVideo);
		parcel.writeList(alWallpaper);
		parcel.writeInt(settingRequired ? 1 : 0);
		parcel.writeInt(shareAppRequired ? 1 : 0);
		parcel.writeInt(moreAppsRequired ? 1 : 0);
		parcel.writeString(moreAppsLink);
	}
}
