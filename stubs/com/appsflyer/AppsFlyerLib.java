/*
 * Stand-in for the AppsFlyer install-tracking library (an outside analytics service). Nothing is
 * sent anywhere: it logs under the tag "AppsFlyerLib" the key and each tracking call it is given.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
	public static final String TAG = "AppsFlyerLib";
	private static String devKey;

	public static void setAppsFlyerKey(String key) {
		devKey = key;
		Log.i(TAG, "setAppsFlyerKey(" + key + ")");
	}

	public static void sendTracking(Context context) {
		Log.i(TAG, "sendTracking(" + context.getPackageName() + ") key=" + devKey);
	}
}
