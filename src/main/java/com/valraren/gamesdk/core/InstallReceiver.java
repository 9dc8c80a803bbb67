/*
 * Handles the install-referrer broadcast. It URL-decodes the referrer extra, reports it to
 * GaTracker and splits it into key/value pairs. It then stores the utm_source value as the agency
 * id in PrefsManager, together with the decoded referrer string. When utm_source is missing or
 * empty, SdkUtils.getFallbackAgencyId supplies the agency id instead.
 */
package com.valraren.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.GaTracker;
import unnamed.PrefsManager;
import unnamed.SdkUtils;

public class InstallReceiver extends BroadcastReceiver {
    private static final String TAG = InstallReceiver.class.getSimpleName();

    private static final String[] REFERRER_KEYS = {"utm_source", "utm_medium", "utm_term",
            "utm_content", "utm_campaign", "gclid"};

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("InstallReceiver", "onReceive");
        // Any exception, including one from a null action or a malformed percent escape in the
        // referrer, is printed and dropped, and in that case nothing is stored.
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Map<String, String> referrer = new HashMap<String, String>();
                String action = intent.getAction();
                if (action.equals("com.android.vending.INSTALL_REFERRER")) {
                    String rawReferrer = intent.getStringExtra("referrer");
                    // A null or empty referrer is ignored, so nothing is written to PrefsManager
                    // for it.
                    if (rawReferrer != null && rawReferrer.length() != 0) {
                        String ref = "";
                        try {
                            ref = URLDecoder.decode(rawReferrer, "utf-8");
                        }catch (UnsupportedEncodingException e){
                            return;
                        }
                        GaTracker.init(context.getApplicationContext());
                        GaTracker.trackScreenWithCampaign("INSTALL_RECEIVER",ref);
                        GaTracker.trackScreen("INSTALL_RECEIVER");

                        // Each '&' segment is split on '='. A later duplicate key overwrites an
                        // earlier one, and only the text between the first and second '=' is kept,
                        // e.g. "utm_source=a&x=1=2" gives utm_source→a and x→1.
                        String[] elems = ref.split("&");
                        for (String elem : elems) {
                            String[] arr = elem.split("=");
                            referrer.put(arr[0], arr.length > 1 ? arr[1] : "");
                        }
                        String agencyId = referrer.get("utm_source");
                        if (TextUtils.isEmpty(agencyId)) {
                            agencyId = SdkUtils.getFallbackAgencyId(context);
                        }
                        PrefsManager cache = PrefsManager.getInstance().init(context);
                        cache.setAgencyId(agencyId);
                        cache.setReferrer(ref);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
