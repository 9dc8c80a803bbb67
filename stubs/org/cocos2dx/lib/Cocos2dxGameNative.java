// Stand-in for the game's native side (the C++ code behind QSDKObserver's native methods, outside
// code that can't be had here): each call is logged and kept, oldest first, in calls.
package org.cocos2dx.lib;

import android.util.Log;

import com.privolin.game.utils.sdk.QSDKObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxGameNative extends QSDKObserver {

	public final List<String> calls = new CopyOnWriteArrayList<String>();

	private void call(String call) {
		Log.i("cocos2d", "native " + call);
		calls.add(call);
	}

	@Override
	public void onLoginNotify(int isSuccess, String msg) {
		call("onLoginNotify(" + isSuccess + "," + msg + ")");
	}

	@Override
	public void onLogoutNotify(int isSuccess) {
		call("onLogoutNotify(" + isSuccess + ")");
	}

	@Override
	public void onBindUserNotify(int isSuccess) {
		call("onBindUserNotify(" + isSuccess + ")");
	}
}
