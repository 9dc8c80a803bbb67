// Stand-in for Tencent XG push (outside code that can't be had here): only the members this
// project calls.
// The push connection itself is not made here; the service only runs.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
