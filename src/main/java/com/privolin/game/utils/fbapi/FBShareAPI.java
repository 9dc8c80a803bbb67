/*
 * Starts a Facebook friend invite through Q2.m_sdk and reports the number of invited people to
 * Lua. The listener's success path and error path both end in sendRequestCallback, which moves to
 * the GL thread before it touches the Lua bridge.
 */
package com.privolin.game.utils.fbapi;

import android.util.Log;

import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.callback.OnInviteFBListener;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class FBShareAPI {
	public static void sendRequest(String title, String message) {
	}
	
	// invite Facebook friends and report the number of invited users to lua
	public static void sendRequestWithCallback(String title, String message, final int callback) {
		Log.i(TAG,"start to send request.");
		Q2.m_sdk.InviteFacebook(Q2.instance, new OnInviteFBListener() {
			

			@Override
			public void onSuccess(String requestId, int numberOfInvitedPpl) {
				Log.i(TAG,"Invite Id "+requestId + " number of recipents" + numberOfInvitedPpl);
				sendRequestCallback(callback, numberOfInvitedPpl);
			}
			
			@Override
			public void onError(String paramString) {
				Log.e(TAG,"Error" + paramString);
				// An error reports a count of 0, so Lua gets an answer on both paths.
				sendRequestCallback(callback, 0);
			}
		});
	}
	
	public static void sendRequestCallback(final int callback, final int value) {
		final String value_ = String.valueOf(value);

		// Lua calls are posted with runOnGLThread instead of being made on the listener's thread.
		Q2.instance.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("afterInvite", value_);
				// The result goes to the global Lua function afterInvite; the passed handle is
				// only released, after that call.
				Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
			}
		});
	}
	
	
	final static String TAG = "FBSHARE_API";
}
