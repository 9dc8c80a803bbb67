/*
 * Parcelable.Creator that rebuilds PaymentOptionsResult objects through their Parcel constructor
 * and allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentOptionsResultCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new PaymentOptionsResult(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PaymentOptionsResult[size];
	}
}
