// Stand-in for Google Play services (outside code that can't be had here): only the members this
// project calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
