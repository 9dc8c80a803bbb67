/*
 * Parcelable.Creator that rebuilds TelcoGroup objects through their Parcel constructor and
 * allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class TelcoGroupCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new TelcoGroup(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TelcoGroup[size];
	}
}
