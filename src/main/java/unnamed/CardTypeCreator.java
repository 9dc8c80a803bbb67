package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates CardType instances and arrays for the Parcelable system.
 */
public final class CardTypeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		// Uses CardType's Parcel constructor, which has to read fields in the order they were
		// written.
		return new CardType(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CardType[size];
	}
}
