/*
 * Holds one notification and moves it either through a Parcel or out of a JSON response. The
 * Parcel constructor reads fields in the exact order writeToParcel writes them. getList builds a
 * list from the "Data" array of a response object.
 */
package com.valraren.gamesdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NotificationModelCreator;

public class NotificationModel implements Parcelable{

	public String notificationId;
	public String thumbnail;
	public String title;
	public String summary;
	/**
	 * Private, unlike the other fields, so only the Parcel constructor and getList can fill it.
	 */
	private String contents;
	public String serviceName;
	public String iconService;
	public long timeControl;
	public boolean read;
	public String type;
	public String currency;
	public int amount;

	/**
	 * Any change to field order or types here must be mirrored in writeToParcel; a mismatch shifts
	 * every later read.
	 */
	public NotificationModel(Parcel parcel){
		this.notificationId = parcel.readString();
		this.thumbnail = parcel.readString();
		this.title = parcel.readString();
		this.summary = parcel.readString();
		this.contents = parcel.readString();
		this.serviceName = parcel.readString();
		this.iconService = parcel.readString();
		this.timeControl = parcel.readLong();
		// The boolean travels as one byte: 1 for true, 0 for false.
		this.read = parcel.readByte() != 0;
		this.type = parcel.readString();
		this.amount = parcel.readInt();
		this.currency = parcel.readString();
	}

	public NotificationModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.notificationId);
		dest.writeString(this.thumbnail);
		dest.writeString(this.title);
		dest.writeString(this.summary);
		dest.writeString(this.contents);
		dest.writeString(this.serviceName);
		dest.writeString(this.iconService);
		dest.writeLong(this.timeControl);
		dest.writeByte(this.read ? (byte) 1 : (byte) 0);
		dest.writeString(this.type);
		dest.writeInt(this.amount);
		dest.writeString(this.currency);
	}

	/**
	 * The framework uses this static field to rebuild instances when reading a parcel.
	 */
	public static final Creator CREATOR = new NotificationModelCreator();

	/**
	 * Returns null, not an empty or partial list, when "Data" is missing or when any item lacks a
	 * required key or has a non-numeric TimeControl, IsRead or Amount. An empty array gives an
	 * empty list.
	 */
	public static List getList(JSONObject json){
		JSONArray jsonArray;
		List items = new ArrayList<>();
		try {
			jsonArray = json.getJSONArray("Data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NotificationModel model = new NotificationModel();
				model.notificationId = jsonObject.getString("Id");
				model.thumbnail = jsonObject.getString("Thumbnail");
				model.title = jsonObject.getString("Title");
				model.summary = jsonObject.getString("Summary");
				model.contents = jsonObject.getString("Contents");
				model.serviceName = jsonObject.getString("ServiceName");
				model.iconService = jsonObject.getString("IconService");
				model.timeControl = jsonObject.getLong("TimeControl");
				// Only an IsRead of 1 counts as read; 0 or any other number is unread.
				model.read = jsonObject.getInt("IsRead") == 1;
				model.type = jsonObject.getString("Type");
				model.amount = jsonObject.getInt("Amount");
				model.serviceName = jsonObject.getString("ServiceName");
				// Currency is the only optional key and defaults to an empty string.
				model.currency = jsonObject.has("Currency") ? jsonObject.getString("Currency") : "";
				items.add(model);
			}
		} catch (JSONException e) {
			items = null;
			e.printStackTrace();
		}
		return items;
	}
}
