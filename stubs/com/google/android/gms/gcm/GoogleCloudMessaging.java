// Stand-in for Google Play services (outside code that can't be had here): only the members this
// project calls.
// register gives this app a registration id for the senders, the same one on every later call;
// without Play services on the device it fails as the real one does.
package com.google.android.gms.gcm;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GoogleCloudMessaging {
    private static final Map<String, String> registrations = new HashMap<String, String>();
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String key = context.getPackageName() + Arrays.toString(senderIds);
        synchronized (registrations) {
            if (!registrations.containsKey(key)) {
                // A random id kept in memory; the real one is issued by Google's servers.
                registrations.put(key, UUID.randomUUID().toString().replace("-", ""));
            }
            return registrations.get(key);
        }
    }
}
