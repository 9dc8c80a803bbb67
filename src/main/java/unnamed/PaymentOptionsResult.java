/*
 * Parcelable result of a payment options query: a list of telco groups, each with its payment
 * options, plus a transaction id and an error code. parseResult builds it from JSON, and the
 * Parcel constructor and writeToParcel carry it between components in one fixed field order. A
 * one-byte flag comes before the telco list, so a null list survives the round trip.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentOptionsResult implements Parcelable {

	private boolean ok;

	private int errorCode;

	private String reference;

	private long transactionId;

	private String description;

	public List telcoGroups;

	public static final Parcelable.Creator CREATOR = new PaymentOptionsResultCreator();

	protected PaymentOptionsResult(Parcel in) {
		this.ok = in.readByte() != 0;
		this.errorCode = in.readInt();
		this.reference = in.readString();
		this.transactionId = in.readLong();
		this.description = in.readString();
		// Flag 1 means writeToParcel wrote a list. Flag 0 restores null rather than an empty list.
		if (in.readByte() == 1) {
			this.telcoGroups = new ArrayList();
			// TelcoGroup's class loader lets readList rebuild the group objects.
			in.readList(this.telcoGroups,
					TelcoGroup.class.getClassLoader());
		} else {
			this.telcoGroups = null;
		}
	}

	public PaymentOptionsResult() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeByte((byte) (this.ok ? 1 : 0));
		out.writeInt(this.errorCode);
		out.writeString(this.reference);
		out.writeLong(this.transactionId);
		out.writeString(this.description);
		if (this.telcoGroups == null)
			out.writeByte((byte) 0);
		else {
			out.writeByte((byte) 1);
			out.writeList(this.telcoGroups);
		}
	}

	/**
	 * Reads data.options: each entry becomes a TelcoGroup named by "telco", and its "option" array
	 * yields PaymentOption objects. Every option copies transaction_id from the data object rather
	 * than from its own entry, so all options share the result's id. ok, reference and description
	 * keep their default values. Any JSONException returns null, including one from a missing
	 * error_code read at the end.
	 */
	@SuppressWarnings({ "nls", "unchecked" })
	public static PaymentOptionsResult parseResult(JSONObject jsonRoot) {
		List res = new ArrayList();
		try {
			JSONObject jsonObject = jsonRoot.getJSONObject("data");
			JSONArray options = jsonObject.getJSONArray("options");
			PaymentOptionsResult result = new PaymentOptionsResult();
			int i = 0;
			while (i < options.length()) {
				JSONObject jsonTelco = options.getJSONObject(i);
				TelcoGroup telcoGroup = new TelcoGroup();
				telcoGroup.telco = jsonTelco.getString("telco");
				JSONArray option = jsonTelco.getJSONArray("option");
				List optionList = new ArrayList();
				int j = 0;
				while (j < option.length()) {
					PaymentOption paymentOption = new PaymentOption();
					JSONObject topupOpts = option.getJSONObject(j);
					paymentOption.amount = topupOpts.getInt("amount");
					paymentOption.currency = topupOpts.getString("currency");
					paymentOption.shortCode = topupOpts.getString("short_code");
					paymentOption.syntax = topupOpts.getString("syntax");
					paymentOption.gameCurrency = topupOpts
							.getInt("game_currency");
					paymentOption.transactionId = jsonObject
							.getLong("transaction_id");
					optionList.add(paymentOption);
					++j;
				}
				telcoGroup.options = optionList;
				res.add(telcoGroup);
				++i;
			}
			result.telcoGroups = res;
			result.transactionId = jsonObject.getLong("transaction_id");
			result.errorCode = jsonRoot.getInt("error_code");
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
