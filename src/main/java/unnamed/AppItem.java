/*
 * Holds one app entry (id, name, link and a TLink string). Gson fills it from the JSON keys named
 * in @SerializedName, and it can be passed between Android components as a Parcelable rebuilt
 * through AppItemCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppItem implements Parcelable{
	@SerializedName("Id")
	int id;

	@SerializedName("AppName")
	String appName;

	@SerializedName("AppLink")
	String appLink;

	@SerializedName("TLink")
	String tLink;

	public AppItem() {

	}

	public AppItem(Parcel src) {
		readFromParcel(src);
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setTLink(String tLink) {
		this.tLink = tLink;
	}

	public String getTLink() {
		return tLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format: id, appName, appLink, tLink. readFromParcel reads
		// in exactly this sequence, so a change to one must be mirrored in the other.
		dest.writeInt(id);
		dest.writeString(appName);
		dest.writeString(appLink);
		dest.writeString(tLink);
	}

	private void readFromParcel(Parcel in) {
		id = in.readInt();
		appName = in.readString();
		appLink = in.readString();
		tLink = in.readString();
	}

	/**
	 * Android looks up this raw Creator by its exact field name when unparcelling AppItem.
	 */
	public static final Parcelable.Creator CREATOR = new AppItemCreator();
}
