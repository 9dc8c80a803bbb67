/*
 * Sets up the game's helper libraries and the Scoin SDK when the activity is created, passes
 * activity results on to both SDK layers, and releases the SDK and its broadcast receiver on
 * destroy. The static instance and m_sdk are first set in onCreate, so code that reads them must
 * run after it.
 */
package com.valraren.cocvn.vn;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.Session;
import com.privolin.game.lib.QTZLib;
import com.privolin.game.utils.Notification;
import com.privolin.game.utils.Q2Utils;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QScoinReceiver;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The game activity: hosts the engine and the Scoin SDK that the game reaches as Q2.m_sdk.
 */
public class Q2 extends Cocos2dxActivity {

    /**
     * Set to this activity on each onCreate.
     */
    public static Q2 instance;
    public static ScoinGameSDK m_sdk;
    private QScoinReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        QTZLib.init(this);
        Q2Utils.init(this);
        Notification.init(this);
        QJavaSDK.defaultQJavaSDK().initialized(this);
        // The SDK sends login and logout through LocalBroadcastManager; registered before init,
        // whose config reply may already log in.
        receiver = new QScoinReceiver();
        IntentFilter filter = new IntentFilter("com.scoin.login.success");
        filter.addAction("com.scoin.logout.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        // The float button flag is true only when the property is exactly "1"; any other value,
        // including a missing one, gives false.
        m_sdk = ScoinGameSDK.getInstance().init(this,
                "1".equals(Cocos2dxHelper.getProperty("SHOW_FLOAT_BUTTON")),
                Cocos2dxHelper.getProperty("SCOIN_API_KEY"), Cocos2dxHelper.getProperty("SCOIN_API_SECRET"));
        // Install tracking runs on each creation and is given the application context, not the
        // activity.
        m_sdk.trackFBInstall(getApplicationContext());
        m_sdk.trackAppFlyerInstall(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches QJavaSDK first, whether or not a Facebook session exists.
        QJavaSDK.defaultQJavaSDK().onActivityResult(requestCode, resultCode, data);
        // the SDK's handler needs a Facebook session
        if (Session.getActiveSession() != null) {
            ScoinGameSDK.handleActivityResult(this, requestCode, resultCode, data, null);
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the SDK ended before super.onDestroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        m_sdk.end();
        super.onDestroy();
    }

    /** Ends the game. */
    public void destroy() {
        // finish() closes the activity, and onDestroy then releases the receiver and the SDK.
        finish();
    }
}
