package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates UserInfo instances and arrays for the Parcelable system.
 */
public final class UserInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new UserInfo(source);
	}

	@Override
	public final Object[] newArray(int size) {
		// The array is typed UserInfo[]; its elements start null.
		return new UserInfo[size];
	}
}
