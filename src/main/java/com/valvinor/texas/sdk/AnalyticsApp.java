package com.valvinor.texas.sdk;

import com.google.android.gms.analytics.Tracker;

/**
 * Holds the app's one Google Analytics tracker, made on first use.
 */
public class AnalyticsApp {
	private static final String TRACKING_ID = "YOUR_GA_TRACKING_ID";
	private static Tracker mTracker;

	/**
	 * Synchronized so that two first callers cannot each create a tracker.
	 */
	public static synchronized Tracker tracker() {
		if (mTracker == null) {
			mTracker = new Tracker(TRACKING_ID);
		}
		return mTracker;
	}
}
