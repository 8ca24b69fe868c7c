/*
 * Rebuilds AppItem objects from a Parcel and allocates AppItem arrays; the untyped Creator
 * callbacks forward to the typed helpers.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AppItemCreator implements Parcelable.Creator {
	public AppItem createAppItem(Parcel source) {
		return new AppItem(source);
	}

	public AppItem[] newAppItemArray(int size) {
		return new AppItem[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createAppItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newAppItemArray(size);
	}
}
