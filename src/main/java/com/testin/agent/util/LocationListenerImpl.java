/*
 * Location listener bound to one tracker; each new fix is handed to LocationTracker.applyLocation.
 */
package com.testin.agent.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Hands each new fix to the tracker.
 */
public class LocationListenerImpl implements LocationListener {
	private final LocationTracker tracker;

	public LocationListenerImpl(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void onLocationChanged(Location location) {
		LocationTracker.applyLocation(tracker, location);
	}

	/**
	 * Provider status and enable or disable events need no action; only fixes are passed on.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
