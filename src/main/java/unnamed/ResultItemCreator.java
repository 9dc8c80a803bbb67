/*
 * Parcelable.Creator that rebuilds ResultItem objects through their Parcel constructor and
 * allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new ResultItem(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ResultItem[size];
	}
}
