package com.testin.agent.util;

import android.location.Location;

/**
 * Run 3 s after the tracker starts: stops the listener and takes the best provider's last fix.
 */
public class LocationTimeoutTask implements Runnable {
	private final LocationTracker tracker;

	public LocationTimeoutTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		try {
			// Updates are stopped first, so no listener fix arrives after the last-known one is
			// applied.
			tracker.locationManager.removeUpdates(tracker.locationListener);
			String provider = tracker.getBestProvider();
			if (provider != null) {
				Location location = tracker.locationManager.getLastKnownLocation(provider);
				if (location != null) {
					LocationTracker.applyLocation(tracker, location);
				}
			}
		} catch (SecurityException se) {
			// Without location permission, the calls above throw SecurityException; the tracker
			// keeps whatever fix it had.
			Logger.log("Permission denied for fetching last known location");
		}
	}
}
