/*
 * Parcelable latitude and longitude pair whose setters return this for chaining, for example new
 * GeoPoint().setLatitude(10.5).setLongitude(106.7).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoPoint implements Parcelable {
    public static final Parcelable.Creator CREATOR = new GeoPointCreator();
    public double latitude;
    public double longitude;

    /**
     * Reads latitude and then longitude, matching the order writeToParcel writes them.
     */
    protected GeoPoint(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public GeoPoint() {
    }

    public GeoPoint setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public GeoPoint setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(this.latitude);
        out.writeDouble(this.longitude);
    }
}
