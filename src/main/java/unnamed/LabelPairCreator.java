/*
 * Parcelable.Creator that rebuilds LabelPair objects through their Parcel constructor and
 * allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class LabelPairCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new LabelPair(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LabelPair[size];
	}
}
