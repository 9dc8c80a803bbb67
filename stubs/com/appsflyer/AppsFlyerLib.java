// Stand-in for the AppsFlyer SDK (outside code that can't be had here): only the members this
// project calls. A tracking call is logged and counted; nothing leaves the device.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    public static String appsFlyerKey;
    public static int trackingsSent;

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void sendTracking(Context context) {
        trackingsSent++;
        Log.i("AppsFlyer", "sendTracking " + context.getPackageName() + " key " + appsFlyerKey);
    }
}
