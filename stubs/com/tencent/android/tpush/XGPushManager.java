// Stand-in for Tencent XG push (outside code that can't be had here): only the members this
// project calls.
// Local messages are kept, as scheduled, in localMessages; the registration is recorded.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XGPushManager {
    public static final List<String> localMessages = new CopyOnWriteArrayList<String>();
    public static String account;
    public static String tag;

    /** Schedules the message as it is now; later changes to it schedule nothing. */
    public static void addLocalNotification(Context context, XGLocalMessage msg) {
        // Recorded only; unlike XG push, nothing is ever shown.
        localMessages.add(msg.toString());
    }

    public static void clearLocalNotifications(Context context) {
        localMessages.clear();
    }

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
    }

    public static void setTag(Context context, String tag) {
        XGPushManager.tag = tag;
    }
}
