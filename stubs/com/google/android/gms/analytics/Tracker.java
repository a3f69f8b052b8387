/*
 * Stand-in for the Google Analytics tracker (an outside analytics service). Nothing is sent anywhere:
 * it logs under the tag "Tracker" the screen name and each hit it is given.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	public static final String TAG = "Tracker";
	private final String trackingId;

	public Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Only logs, unlike Google Analytics, which keeps the name for later hits.
	 */
	public void setScreenName(String screenName) {
		Log.i(TAG, trackingId + " setScreenName(" + screenName + ")");
	}

	public void send(Map<String, String> params) {
		Log.i(TAG, trackingId + " send(" + params + ")");
	}
}
