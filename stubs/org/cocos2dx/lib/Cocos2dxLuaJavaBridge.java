// Stand-in for the Cocos2d-x engine (outside code that can't be had here): only the members this
// project calls. There is no Lua state; each call into Lua is logged and kept, oldest first, in calls.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxLuaJavaBridge {

	public static final List<String> calls = new CopyOnWriteArrayList<String>();

	private static int call(String call) {
		Log.i("cocos2d", "lua " + call);
		calls.add(call);
		// Always 0; Cocos2d-x returns the Lua function's result.
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		return call(luaFunctionName + "(" + value + ")");
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return call("releaseLuaFunction(" + luaFunctionId + ")");
	}
}
