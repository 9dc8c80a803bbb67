/*
 * A saved view state that carries one long on top of the superclass state. writeToParcel writes
 * the parent state and then the long, and the Parcel constructor reads them back in the same
 * order. CREATOR rebuilds instances through SavedStateCreator, and static accessors read and set
 * the value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class LongSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    private long savedValue;

    public static long getSavedValue(LongSavedState obj) {
        return obj.savedValue;
    }

    public static void setSavedValue(LongSavedState obj, long l) {
        obj.savedValue = l;
    }

    public LongSavedState(Parcelable savedState) {
        super(savedState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(savedValue);
    }

    LongSavedState(Parcel in, byte b) {
        this(in);
    }

    private LongSavedState(final Parcel in) {
        super(in);
        savedValue = in.readLong();
    }

}
