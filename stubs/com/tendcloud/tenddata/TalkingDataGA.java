/*
 * Stand-in for the TalkingData game analytics library (an outside analytics service). Nothing is
 * sent anywhere: it logs under the tag "TalkingDataGA" what init is given.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	public static final String TAG = "TalkingDataGA";
	public static int sPlatformType;

	public static void init(Context context, String appId, String channelId) {
		Log.i(TAG, "init(" + context.getPackageName() + ", " + appId + ", " + channelId + ") platform=" + sPlatformType);
	}
}
