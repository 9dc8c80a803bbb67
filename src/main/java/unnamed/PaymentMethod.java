/*
 * Parcelable config entry for one payment method, filled through chained setters that each return
 * this. The Parcel constructor reads type, options and Google Play items in the order
 * writeToParcel writes them, using each element class's loader so the lists come back as
 * PaymentOption and ResultItem objects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One payment method of the app config: its type, its options (card and Scoin amounts) and its
 * Google Play products.
 */
public final class PaymentMethod implements Parcelable {

	public String type;

	public ArrayList options;

	public ArrayList googlePlayItems;

	public static final Parcelable.Creator CREATOR = new PaymentMethodCreator();

	protected PaymentMethod(Parcel in) {
		this.type = in.readString();
		this.options = in.readArrayList(PaymentOption.class.getClassLoader());
		this.googlePlayItems = in.readArrayList(ResultItem.class.getClassLoader());
	}

	public PaymentMethod() {
	}

	public PaymentMethod setMethod(String method) {
		this.type = method;
		return this;
	}

	public PaymentMethod setOptions(ArrayList<PaymentOption> options) {
		this.options = options;
		return this;
	}

	public PaymentMethod setItems(ArrayList<ResultItem> items) {
		this.googlePlayItems = items;
		return this;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.type);
		// The order here must match the Parcel constructor; a new field goes at the same position
		// in both.
		out.writeList(this.options);
		out.writeList(this.googlePlayItems);
	}
}
