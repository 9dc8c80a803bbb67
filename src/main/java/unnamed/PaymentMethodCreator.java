/*
 * Parcelable.Creator that rebuilds PaymentMethod objects through their Parcel constructor and
 * allocates typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentMethodCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new PaymentMethod(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new PaymentMethod[size];
	}
}
