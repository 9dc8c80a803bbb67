/*
 * Parcelable Google Play product entry filled through chained setters that return this; it travels
 * inside PaymentMethod's googlePlayItems list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Google Play product of the app config: product id, name, price text and in-game amount.
 */
public final class ResultItem implements Parcelable {

	public String itemId;

	public String name;

	public String amount;

	public double gameCurrency;

	public static final Parcelable.Creator CREATOR = new ResultItemCreator();

	/**
	 * Fields are read in the exact order writeToParcel writes them; amount is a display string
	 * while gameCurrency is a double, so the read and write calls must stay paired.
	 */
	protected ResultItem(Parcel in) {
		this.itemId = in.readString();
		this.name = in.readString();
		this.amount = in.readString();
		this.gameCurrency = in.readDouble();
	}

	public ResultItem() {
	}

	public ResultItem setItemId(String itemId) {
		this.itemId = itemId;
		return this;
	}

	public ResultItem setName(String name) {
		this.name = name;
		return this;
	}

	public ResultItem setAmount(String amount) {
		this.amount = amount;
		return this;
	}

	public ResultItem setGameCurrency(double gameCurrency) {
		this.gameCurrency = gameCurrency;
		return this;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.itemId);
		out.writeString(this.name);
		out.writeString(this.amount);
		out.writeDouble(this.gameCurrency);
	}
}
