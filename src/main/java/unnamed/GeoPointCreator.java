package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates GeoPoint instances and arrays for the Parcelable system.
 */
public final class GeoPointCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		// This must read the fields in the same order GeoPoint writes them to the parcel.
		return new GeoPoint(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new GeoPoint[size];
	}
}
