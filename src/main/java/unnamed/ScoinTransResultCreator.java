package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.valraren.gamesdk.models.ScoinTransResult;

/**
 * Creates ScoinTransResult instances and arrays for the Parcelable system.
 */
public final class ScoinTransResultCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		// Builds the object through ScoinTransResult's Parcel constructor, reading from the
		// parcel's current position.
		return new ScoinTransResult(source);
	}

	@Override
	public final Object[] newArray(int size) {
		// The new array holds only nulls, one slot per requested size.
		return new ScoinTransResult[size];
	}
}
