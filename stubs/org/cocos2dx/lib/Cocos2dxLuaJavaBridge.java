/*
 * Stand-in for the cocos2d-x Lua bridge (the host's Lua scripts). Not rebuilt: it logs each call it gets
 * under the tag "Cocos2dxLuaJavaBridge", so a run or a test can read what the game would have received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * These return nothing here, unlike cocos2d-x, whose native calls return an int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "callLuaFunctionWithString(" + luaFunctionId + ", " + value + ")");
	}

	public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, "callLuaGlobalFunctionWithString(" + luaFunctionName + ", " + value + ")");
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "releaseLuaFunction(" + luaFunctionId + ")");
	}
}
