/*
 * Parcelable title and value string pair with chainable setters, rebuilt from a Parcel through
 * LabelPairCreator. Title is written and read before value, so the constructor and writeToParcel
 * must change together.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class LabelPair implements Parcelable {

	public String title;

	public String value;

	public static final Parcelable.Creator CREATOR = new LabelPairCreator();

	protected LabelPair(Parcel in) {
		this.title = in.readString();
		this.value = in.readString();
	}

	public LabelPair() {
	}

	public LabelPair setTitle(String title) {
		this.title = title;
		return this;
	}

	public LabelPair setValue(String value) {
		this.value = value;
		return this;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		out.writeString(this.title);
		out.writeString(this.value);
	}
}
