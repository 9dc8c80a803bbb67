// Stand-in for the Cocos2d-x engine (outside code that can't be had here): only the members this
// project calls. There is no GL thread; what is posted to it runs at once on the caller's thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import com.privolin.game.utils.sdk.QSDKObserver;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.setContext(this);
		// the engine's native side starts with the activity
		QSDKObserver.sharedQSDKObserver = new Cocos2dxGameNative();
	}

	public void runOnGLThread(Runnable pRunnable) {
		pRunnable.run();
	}
}
