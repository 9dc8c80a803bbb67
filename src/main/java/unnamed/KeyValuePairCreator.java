/*
 * Parcelable.Creator that rebuilds KeyValuePair objects through their Parcel constructor and
 * allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyValuePairCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new KeyValuePair(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new KeyValuePair[size];
	}
}
