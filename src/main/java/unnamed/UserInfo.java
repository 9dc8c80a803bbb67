/*
 * Parcelable account profile built from a get_user_info reply and passed between components in a
 * Parcel. fromJson reads the "data" object. It turns text keys that are absent or JSON null into
 * empty strings through text, and a missing flag into false. It returns null when "data" is
 * missing. writeToParcel and the Parcel constructor must keep the same field order, with each
 * boolean stored as a single byte.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account profile from get_user_info ("data"); an absent or null key reads as "".
 */
public final class UserInfo implements Parcelable {
	public String username;
	/**
	 * Filled from the "mobile" key.
	 */
	public String phone;
	/**
	 * Filled from the "passport" key.
	 */
	public String idNumber;
	public boolean isForeigner;
	public boolean needCreateAccount;
	public String facebookId;
	public String facebookEmail;
	public String facebookName;
	public String facebookAccount;
	public String googleId;
	public String googleEmail;
	public String googleName;
	public String googleAccount;

	public static final Parcelable.Creator CREATOR = new UserInfoCreator();

	protected UserInfo(Parcel in) {
		this.username = in.readString();
		this.phone = in.readString();
		this.idNumber = in.readString();
		// Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
		this.isForeigner = in.readByte() != 0;
		this.needCreateAccount = in.readByte() != 0;
		this.facebookId = in.readString();
		this.facebookEmail = in.readString();
		this.facebookName = in.readString();
		this.facebookAccount = in.readString();
		this.googleId = in.readString();
		this.googleEmail = in.readString();
		this.googleName = in.readString();
		this.googleAccount = in.readString();
	}

	public UserInfo() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.username);
		out.writeString(this.phone);
		out.writeString(this.idNumber);
		out.writeByte(this.isForeigner ? (byte) 1 : (byte) 0);
		out.writeByte(this.needCreateAccount ? (byte) 1 : (byte) 0);
		out.writeString(this.facebookId);
		out.writeString(this.facebookEmail);
		out.writeString(this.facebookName);
		out.writeString(this.facebookAccount);
		out.writeString(this.googleId);
		out.writeString(this.googleEmail);
		out.writeString(this.googleName);
		out.writeString(this.googleAccount);
	}

	/**
	 * Same as fromJson, with the same null-on-failure result.
	 */
	public static UserInfo parse(JSONObject response) {
		return fromJson(response);
	}

	public static UserInfo fromJson(JSONObject response) {
		try {
			JSONObject data = response.getJSONObject("data");
			UserInfo user = new UserInfo();
			user.username = text(data, "username");
			user.phone = text(data, "mobile");
			user.idNumber = text(data, "passport");
			// optBoolean gives false when the key is absent, so a reply without these flags reads
			// as false.
			user.isForeigner = data.optBoolean("isForeigner");
			user.needCreateAccount = data.optBoolean("needCreateAccount");
			user.facebookId = text(data, "facebookId");
			user.facebookEmail = text(data, "facebookEmail");
			user.facebookName = text(data, "facebookName");
			user.facebookAccount = text(data, "facebookAccount");
			user.googleId = text(data, "googleId");
			user.googleEmail = text(data, "googleEmail");
			user.googleName = text(data, "googleName");
			user.googleAccount = text(data, "googleAccount");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when "data" is missing or is not an object; text and optBoolean never
		// throw.
		return null;
	}

	private static String text(JSONObject data, String key) {
		// isNull is true both for a missing key and for JSON null. Without it, JSON null would
		// come back as the text "null".
		return data.isNull(key) ? "" : data.optString(key);
	}
}
