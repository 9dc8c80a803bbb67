/*
 * Parcelable carrier entry holding a name and its options. The Parcel constructor reads telco and
 * then options, the same order writeToParcel writes them in. The options are read with
 * PaymentOption's class loader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A carrier and its SMS payment options.
 */
public final class TelcoGroup implements Parcelable {

	public String telco;

	public List options;

	/**
	 * Android uses this creator to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new TelcoGroupCreator();

	protected TelcoGroup(Parcel in) {
		this.telco = in.readString();
		this.options = in.readArrayList(PaymentOption.class.getClassLoader());
	}

	public TelcoGroup() {
	}

	public TelcoGroup(String telco) {
		this.telco = telco;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.telco);
		out.writeList(this.options);
	}
}
