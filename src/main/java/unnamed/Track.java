/*
 * Describes one track: id, artist, title, composer, album, two stream links, a VLink, a TLink and
 * a duration kept as text. Gson fills the fields directly from the JSON keys in @SerializedName,
 * and the class travels between components as a Parcelable rebuilt through TrackCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Track implements Parcelable {

	@SerializedName("Id")
	int id;

	@SerializedName("Artist")
	String artist;

	@SerializedName("Title")
	String title;

	@SerializedName("Composer")
	String composer;

	@SerializedName("Album")
	String album;

	@SerializedName("SLinkMid")
	String sLinkMid;

	@SerializedName("SLinkLow")
	String sLinkLow;

	@SerializedName("VLink")
	String vLink;

	@SerializedName("TLink")
	String tLink;

	@SerializedName("Dura")
	String duration;

	public Track() {

	}

	public Track(Parcel source) {
		readFromParcel(source);
	}

	public String getAlbum() {
		return album;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getComposer() {
		return composer;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public String getSLinkMid() {
		return sLinkMid;
	}
	public void setSLinkMid(String sLinkMid) {
		this.sLinkMid = sLinkMid;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	public String getSLinkLow() {
		return sLinkLow;
	}

	public void setSLinkLow(String sLinkLow) {
		this.sLinkLow = sLinkLow;
	}

	public int getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setVLink(String vLink) {
		// Spaces become %20, so "a b.mp3" becomes "a%20b.mp3". Gson sets fields directly without
		// calling this setter, so values loaded from JSON keep their spaces. A null argument
		// throws NullPointerException.
		this.vLink = vLink.replace(" ", "%20");
	}

	public String getVLink() {
		return vLink;
	}

	public void setTLink(String tLink) {
		this.tLink = tLink.replace(" ", "%20");
	}

	public String getTLink() {
		return tLink;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getDuration() {
		return duration;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order is id, title, album, artist, composer, sLinkMid, sLinkLow, vLink, tLink,
		// duration, which differs from declaration order. readFromParcel must read in the same
		// sequence or values shift into the wrong fields.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(artist);
		dest.writeString(composer);
		dest.writeString(sLinkMid);
		dest.writeString(sLinkLow);
		dest.writeString(vLink);
		dest.writeString(tLink);
		dest.writeString(duration);
	}

	private void readFromParcel(Parcel in) {
		id = in.readInt();
		title = in.readString();
		album = in.readString();
		artist = in.readString();
		composer = in.readString();
		sLinkMid = in.readString();
		sLinkLow = in.readString();
		vLink = in.readString();
		tLink = in.readString();
		duration = in.readString();
	}

	/**
	 * Android looks up this raw Creator by its exact field name when unparcelling Track.
	 */
	public static final Parcelable.Creator CREATOR = new TrackCreator();
}
