// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// An activation is logged and counted; nothing is sent.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static int activations;

    public static void activateApp(Context context, String applicationId) {
        activations++;
        Log.i("AppEventsLogger", "activateApp " + applicationId);
    }
}
