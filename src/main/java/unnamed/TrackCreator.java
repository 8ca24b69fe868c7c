/*
 * Rebuilds Track objects from a Parcel and allocates Track arrays; the untyped Creator callbacks
 * forward to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TrackCreator implements Parcelable.Creator {
	public Track createTrack(Parcel source) {
		return new Track(source);
	}

	public Track[] newTrackArray(int size) {
		return new Track[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createTrack(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTrackArray(size);
	}
}
