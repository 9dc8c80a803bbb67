// Stand-in for Tencent XG push (outside code that can't be had here): only the members this
// project calls.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String installChannel;

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }
}
