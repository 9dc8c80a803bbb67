/*
 * A login session that can pass between components as a Parcelable or be built from a server JSON
 * reply. The parcel constructor reads the fields in the order writeToParcel writes them, so the
 * two must change together. fromJson needs "data" with access_token and user_id; the other fields
 * fall back to defaults.
 */
package com.valraren.gamesdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ScoinSessionCreator;

/**
 * Phiên đăng nhập của người dùng, trả về trong "data" của check_device, login, register.
 */
public class ScoinSession implements Parcelable {
	public String accessToken;
	public String refreshToken;
	public String expireDate;
	public String userId;
	public String userName;
	/**
	 * 0: tài khoản đăng ký, 1: chơi nhanh, 2: loại khác
	 */
	public int accountType;

	/**
	 * The read order must match writeToParcel exactly, or values land in the wrong fields.
	 */
	public ScoinSession(Parcel parcel) {
		this.accessToken = parcel.readString();
		this.refreshToken = parcel.readString();
		this.expireDate = parcel.readString();
		this.userId = parcel.readString();
		this.userName = parcel.readString();
		this.accountType = parcel.readInt();
	}

	public ScoinSession() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.accessToken);
		dest.writeString(this.refreshToken);
		dest.writeString(this.expireDate);
		dest.writeString(this.userId);
		dest.writeString(this.userName);
		dest.writeInt(this.accountType);
	}

	/**
	 * Android looks up this static CREATOR field when it unparcels the class.
	 */
	public static final Creator CREATOR = new ScoinSessionCreator();

	public static ScoinSession fromJson(JSONObject object) {
		try {
			JSONObject data = object.getJSONObject("data");
			ScoinSession session = new ScoinSession();
			session.accessToken = data.getString("access_token");
			// Missing optional keys give "" for the strings and 0, a registered account, for
			// account_type.
			session.refreshToken = data.optString("refresh_token");
			session.expireDate = data.optString("expire_date");
			session.userId = data.getString("user_id");
			session.userName = data.optString("username");
			session.accountType = data.optInt("account_type");
			return session;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached when "data", access_token or user_id is missing, so callers must check for
		// null.
		return null;
	}
}
