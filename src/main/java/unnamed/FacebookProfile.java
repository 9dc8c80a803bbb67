/*
 * Parcelable holder for a profile's picture, id, gender, name and email. It is filled from a JSON
 * object or restored from a Parcel through FacebookProfileCreator. The Parcel constructor reads
 * the five strings in the order writeToParcel writes them, so changing one side alone shifts every
 * later field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookProfile implements Parcelable {
	private String picture;
	public String id;
	public String gender;
	public String name;
	public String email;

	public FacebookProfile() {
	}

	protected FacebookProfile(Parcel in) {
		this.picture = in.readString();
		this.id = in.readString();
		this.gender = in.readString();
		this.name = in.readString();
		this.email = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.picture);
		out.writeString(this.id);
		out.writeString(this.gender);
		out.writeString(this.name);
		out.writeString(this.email);
	}

	/**
	 * Copies only the keys present in the JSON, so absent ones stay null. If any present key fails
	 * to read, the partly filled profile is dropped and null is returned.
	 */
	@SuppressWarnings("nls")
	public static FacebookProfile parseProfile(JSONObject json) {
		FacebookProfile profile = null;
		try {
			profile = new FacebookProfile();
			if (json.has("picture"))
				profile.picture = json
						.getString("picture");
			if (json.has("id"))
				profile.id = json.getString("id");
			if (json.has("email"))
				profile.email = json.getString("email");
			if (json.has("name"))
				profile.name = json.getString("name");
			if (json.has("gender"))
				profile.gender = json.getString("gender");
		} catch (JSONException e) {
			e.printStackTrace();
			profile = null;
		}
		return profile;
	}

	public static final Parcelable.Creator CREATOR = new FacebookProfileCreator();
}
