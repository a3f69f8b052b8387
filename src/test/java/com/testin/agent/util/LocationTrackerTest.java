package com.testin.agent.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

	@Test
	public void givesTheLastKnownFixThenALaterFixFromItsListener() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10, 20));

		LocationTracker tracker = LocationTracker.getInstance(app);
		assertEquals(10, tracker.getLatitude(), 0);
		assertEquals(20, tracker.getLongitude(), 0);

		locations.simulateLocation(fix(30, 40));
		// Well before the tracker's 3 s timeout, so only its listener can bring the fix.
		for (int i = 0; i < 100 && tracker.getLatitude() != 30; i++) {
			Thread.sleep(20);
		}
		assertEquals(30, tracker.getLatitude(), 0);
		assertEquals(40, tracker.getLongitude(), 0);
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
