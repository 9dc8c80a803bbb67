/*
 * A Parcelable creator for LongSavedState. It rebuilds a state from a parcel and allocates typed
 * arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new LongSavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LongSavedState[size];
    }
}
