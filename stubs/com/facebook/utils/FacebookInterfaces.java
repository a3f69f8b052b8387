/*
 * Stand-in for the Facebook sign-in SDK (login, logout, own profile and friends). Sign-in is not
 * rebuilt: there is no account, so login hands its Lua function the failure that
 * ValvinorThirdSdk.Valvinor_login_fail builds, and the other requests have nothing to do.
 */
package com.facebook.utils;

import android.app.Activity;
import android.util.Log;

import com.valvinor.texas.sdk.ValvinorThirdSdk;

public class FacebookInterfaces {
	private static final String TAG = "FacebookInterfaces";
	private static final String LOGIN_PF = "facebook";
	private static FacebookInterfaces sInstance;

	public static FacebookInterfaces shareInterface() {
		if (sInstance == null) {
			sInstance = new FacebookInterfaces();
		}
		return sInstance;
	}

	public void initSDK(Activity activity) {
		Log.i(TAG, "initSDK: no Facebook SDK (stand-in)");
	}

	public void login(int luaFunc) {
		Log.i(TAG, "login: no account (stand-in)");
		ValvinorThirdSdk.Valvinor_login_fail(luaFunc, LOGIN_PF);
	}

	public void logOut() {
		Log.i(TAG, "logOut: nothing to do (stand-in)");
	}

	public void loadSelfInfo() {
		Log.i(TAG, "loadSelfInfo: nothing to do (stand-in)");
	}

	public void loadFriends() {
		Log.i(TAG, "loadFriends: nothing to do (stand-in)");
	}
}
