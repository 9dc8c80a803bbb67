/*
 * Parcelable value pairing an integer card type with a display name, built from a Parcel or from
 * the "data" array of a JSON response. writeToParcel and the Parcel constructor share one order,
 * int first and then string, so changing one side alone makes fields read back shifted.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardType implements Parcelable {
	public String cardName;
	public int cardType;

	public static final Parcelable.Creator CREATOR = new CardTypeCreator();

	protected CardType(Parcel in) {
		this.cardType = in.readInt();
		this.cardName = in.readString();
	}

	public CardType() {
	}

	public CardType(int cardType, String cardName) {
		this.cardType = -1;
		this.cardName = cardName;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeInt(this.cardType);
		out.writeString(this.cardName);
	}

	/**
	 * Walks the "data" array in order and appends one CardType per element. A JSONException stops
	 * the loop, but the items parsed so far are still returned: if the third element lacks
	 * "card_name", the list holds two items.
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	public static List parseCardTypes(JSONObject jsonRoot) {
		List res = new ArrayList();
		try {
			JSONArray itemArray = jsonRoot.getJSONArray("data");
			int i = 0;
			while (i < itemArray.length()) {
				JSONObject jsonObject = itemArray.getJSONObject(i);
				CardType cardType = new CardType();
				cardType.cardType = jsonObject.getInt("card_type");
				cardType.cardName = jsonObject.getString("card_name");
				res.add(cardType);
				++i;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}
}
