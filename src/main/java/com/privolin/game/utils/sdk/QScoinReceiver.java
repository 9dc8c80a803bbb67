/*
 * Receives login and logout results from the ScoinReceiver base class and passes them on to
 * QSDKObserver as success codes on the GL thread. The session kept in m_session is what QScoinSDK
 * reads for the open id and access token.
 */
package com.privolin.game.utils.sdk;

import android.util.Log;

import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.core.ScoinReceiver;
import com.valraren.gamesdk.models.ScoinSession;

public class QScoinReceiver extends ScoinReceiver {
	
	public static String TAG = "QSCOINRECEIVER";
	/**
	 * Null until the first successful login; replaced on each later one.
	 */
	public static ScoinSession m_session;
	
    @Override
    public void onLoginSuccess(ScoinSession session) {
        // success callback
    	m_session = session;
    	 Q2.instance.runOnGLThread(new Runnable() {
				public void run() {
					Log.i(TAG, "login ok call lua");
					QSDKObserver.sharedQSDKObserver().onLoginNotify(1,"");
				}
			});
    }

    @Override
    public void onLogoutSuccess() {
        // success callback
    	 Q2.instance.runOnGLThread(new Runnable() {
				public void run() {
					Log.i(TAG, "logout ok call lua");
					QSDKObserver.sharedQSDKObserver().onLogoutNotify(1);
				}
			});
    }

}
