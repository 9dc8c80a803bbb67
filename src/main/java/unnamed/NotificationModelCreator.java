/*
 * Parcelable.Creator that rebuilds NotificationModel objects through their Parcel constructor and
 * allocates typed arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.valraren.gamesdk.models.NotificationModel;

public final class NotificationModelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new NotificationModel(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new NotificationModel[size];
	}
}
