/*
 * Parcelable.Creator that rebuilds FacebookProfile objects through their Parcel constructor and
 * allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookProfileCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel _source) {
		return new FacebookProfile(_source);
	}

	@Override
	public final Object[] newArray(int _size) {
		return new FacebookProfile[_size];
	}
}
