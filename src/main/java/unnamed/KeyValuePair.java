/*
 * Parcelable key and value string pair, created directly or rebuilt from a Parcel through
 * KeyValuePairCreator. Key is written and read before value, so both sides must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class KeyValuePair implements Parcelable {

	public String key;

	public String value;

	public static final Parcelable.Creator CREATOR = new KeyValuePairCreator();

	protected KeyValuePair(Parcel in) {
		this.key = in.readString();
		this.value = in.readString();
	}

	public KeyValuePair() {
	}

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.key);
		out.writeString(this.value);
	}
}
