package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A payment option: an SMS option of a carrier (amount, currency, short code, syntax, in-game
 * amount, transaction id), or a config option (its amounts as GeoPoints and its currency).
 */
public final class PaymentOption implements Parcelable {

	public int amount;

	public String currency;

	public String shortCode;

	public String syntax;

	public int gameCurrency;

	public long transactionId;

	public List amounts;

	public static final Parcelable.Creator CREATOR = new PaymentOptionCreator();

	/**
	 * The read order must match writeToParcel exactly: amount, currency, short code, syntax, game
	 * currency, transaction id, amounts.
	 */
	protected PaymentOption(Parcel in) {
		this.amount = in.readInt();
		this.currency = in.readString();
		this.shortCode = in.readString();
		this.syntax = in.readString();
		this.gameCurrency = in.readInt();
		this.transactionId = in.readLong();
		// A null amounts list is written as null and read back as null.
		this.amounts = in.readArrayList(GeoPoint.class.getClassLoader());
	}

	public PaymentOption() {
	}

	/**
	 * Setters return this so they can be chained; the SMS fields have no setters and are assigned
	 * directly.
	 */
	public PaymentOption setAmounts(List<GeoPoint> amounts) {
		this.amounts = amounts;
		return this;
	}

	public PaymentOption setCurrency(String currency) {
		this.currency = currency;
		return this;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.amount);
		out.writeString(this.currency);
		out.writeString(this.shortCode);
		out.writeString(this.syntax);
		out.writeInt(this.gameCurrency);
		out.writeLong(this.transactionId);
		out.writeList(this.amounts);
	}
}
