/*
 * Parcelable.Creator that rebuilds NewsItem objects through their Parcel constructor and allocates
 * typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsItemCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new NewsItem(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new NewsItem[size];
	}
}
