package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson root of the song list (its tracks and apps) and of the version file (its version entries).
 */
public class ArticleBundle {

	/**
	 * Each name is the JSON key. A list missing from the JSON stays null, so a version file leaves
	 * tracks and apps null and the song list leaves versionInfos null.
	 */
	@SerializedName("Tracks")
	ArrayList<Track> tracks;

	@SerializedName("Apps")
	ArrayList<AppItem> apps;

	@SerializedName("VersionInfos")
	ArrayList<VersionInfo> versionInfos;

	public ArrayList<Track> getTracks() {
		return tracks;
	}

	public void setTracks(ArrayList<Track> tracks) {
		this.tracks = tracks;
	}

	public ArrayList<AppItem> getApps() {
		return apps;
	}

	public void setApps(ArrayList<AppItem> apps) {
		this.apps = apps;
	}

	public ArrayList<VersionInfo> getVersionInfos() {
		return versionInfos;
	}

	public void setVersionInfos(ArrayList<VersionInfo> versionInfos) {
		this.versionInfos = versionInfos;
	}
}
