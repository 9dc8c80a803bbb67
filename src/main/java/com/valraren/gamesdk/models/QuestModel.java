/*
 * Holds one quest entry and converts it to and from a Parcel and from JSON. getList reads a "Data"
 * array into a list, while getItem reads a single "Data" object. Both map the same keys to the
 * same fields and fail as a whole, returning null, on the first missing required key or wrong
 * type.
 */
package com.valraren.gamesdk.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.QuestModelCreator;

public class QuestModel implements Parcelable{

	public String id;
	public String name;
	public String thumb;
	public String type;
	public String description;
	public String urlContent;
	/**
	 * Copied from AccountStatus as a plain int; no value is interpreted here.
	 */
	public int accountStatus;
	public String link;
	public int amount;
	public String currency;
	public String gameName;
	public String iconGame;
	public String packageName;

	/**
	 * Reads in the same order writeToParcel writes, with strings and ints interleaved exactly as
	 * below, so the two methods must change together.
	 */
	public QuestModel(Parcel parcel){
		this.id = parcel.readString();
		this.name = parcel.readString();
		this.thumb = parcel.readString();
		this.type = parcel.readString();
		this.description = parcel.readString();
		this.urlContent = parcel.readString();
		this.accountStatus = parcel.readInt();
		this.link = parcel.readString();
		this.amount = parcel.readInt();
		this.currency = parcel.readString();
		this.gameName = parcel.readString();
		this.iconGame = parcel.readString();
		this.packageName = parcel.readString();
	}

	public QuestModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.thumb);
		dest.writeString(this.type);
		dest.writeString(this.description);
		dest.writeString(this.urlContent);
		dest.writeInt(this.accountStatus);
		dest.writeString(this.link);
		dest.writeInt(this.amount);
		dest.writeString(this.currency);
		dest.writeString(this.gameName);
		dest.writeString(this.iconGame);
		dest.writeString(this.packageName);
	}

	/**
	 * The framework uses this static field to rebuild instances when reading a parcel.
	 */
	public static final Creator CREATOR = new QuestModelCreator();

	/**
	 * Example: {"Data":[]} gives an empty list, while a "Data" array whose only item lacks
	 * "IconGame" gives null rather than a list.
	 */
	public static List getList(JSONObject json, Context context){
		JSONArray jsonArray;
		List items = new ArrayList<>();
		try {
			jsonArray = json.getJSONArray("Data");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				QuestModel model = new QuestModel();
				model.id = jsonObject.getString("Id");
				model.name = jsonObject.getString("Name");
				model.thumb = jsonObject.getString("Thumbnail");
				model.type = jsonObject.getString("Type");
				model.description = jsonObject.getString("Description");
				model.urlContent = jsonObject.getString("URLContent");
				model.accountStatus = jsonObject.getInt("AccountStatus");
				// The link and the package come from the Android-specific keys LinkAndroid and
				// PackageAndroid.
				model.link = jsonObject.getString("LinkAndroid");
				model.amount = jsonObject.getInt("Amount");
				// gameName is filled from the ServiceName key.
				model.gameName = jsonObject.getString("ServiceName");
				// optString returns an empty string when Currency is absent, so a missing currency
				// never makes the whole list fail.
				model.currency = jsonObject.optString("Currency");
				model.iconGame = jsonObject.getString("IconGame");
				model.packageName = jsonObject.getString("PackageAndroid");

				items.add(model);
			}
		} catch (JSONException e) {
			items = null;
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Same mapping as getList, but for a "Data" value that is a single object. A "Data" array, or
	 * any missing required key, yields null.
	 */
	public static QuestModel getItem(JSONObject json, Context context){
		JSONObject jsonObject;
		QuestModel model = null;
		try {
			jsonObject = json.getJSONObject("Data");
			model = new QuestModel();
			model.id = jsonObject.getString("Id");
			model.name = jsonObject.getString("Name");
			model.thumb = jsonObject.getString("Thumbnail");
			model.type = jsonObject.getString("Type");
			model.description = jsonObject.getString("Description");
			model.urlContent = jsonObject.getString("URLContent");
			model.accountStatus = jsonObject.getInt("AccountStatus");
			model.link = jsonObject.getString("LinkAndroid");
			model.amount = jsonObject.getInt("Amount");
			model.gameName = jsonObject.getString("ServiceName");
			model.currency = jsonObject.optString("Currency");
			model.iconGame = jsonObject.getString("IconGame");
			model.packageName = jsonObject.getString("PackageAndroid");

		} catch (JSONException e) {
			e.printStackTrace();
			// Reset so that a half-filled model is never returned.
			model = null;
		}
		return model;
	}
}
