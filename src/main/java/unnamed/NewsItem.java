/*
 * Parcelable news entry parsed from the "Data" array of a JSON response and passed between
 * components as a Parcel. Six strings and userActive are parceled in one fixed order shared by the
 * Parcel constructor and writeToParcel. The thumbnail is not parceled, so a restored item has a
 * null thumbnail.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsItem implements Parcelable {
	private String id;
	private String extra;
	public Bitmap thumbnail;
	public String pathFile;
	public String title;
	public String message;
	public String dateTime;
	public int userActive;

	public static final Parcelable.Creator CREATOR = new NewsItemCreator();

	protected NewsItem(Parcel in) {
		this.id = in.readString();
		this.pathFile = in.readString();
		this.title = in.readString();
		this.extra = in.readString();
		this.message = in.readString();
		this.dateTime = in.readString();
		this.userActive = in.readInt();
	}

	public NewsItem() {
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.id);
		out.writeString(this.pathFile);
		out.writeString(this.title);
		out.writeString(this.extra);
		out.writeString(this.message);
		out.writeString(this.dateTime);
		out.writeInt(this.userActive);
	}

	/**
	 * Builds one item per element of "Data", and a JSONException from any element discards the
	 * whole list and returns null. dateTime is the result of SdkUtils.formatDate applied to
	 * "DateTimeFormat". userActive becomes 1 only when "UserActive" equals "Unknow" exactly, so
	 * "unknow" or any other text gives 0.
	 */
	@SuppressWarnings({ "unchecked", "nls" })
	public static List parseList(JSONObject json) {
		List newsList = null;
		try {
			newsList = new ArrayList<Object>();
			JSONArray dataArray = json.getJSONArray("Data");
			int i = 0;
			while (i < dataArray.length()) {
				JSONObject data = dataArray.getJSONObject(i);
				NewsItem newsItem = new NewsItem();
				newsItem.id = data.getString("Id");
				newsItem.pathFile = data.getString("PathFile");
				newsItem.title = data.getString("Title");
				newsItem.message = data.getString("Message");
				newsItem.dateTime = SdkUtils.formatDate(data
						.getString("DateTimeFormat"));
				if (TextUtils.equals(
						data.getString("UserActive"),
						"Unknow"))
					newsItem.userActive = 1;
				else
					newsItem.userActive = 0;
				newsList.add(newsItem);
				++i;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			newsList = null;
		}
		return newsList;
	}
}
