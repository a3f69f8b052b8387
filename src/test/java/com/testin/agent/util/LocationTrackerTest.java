/*
 * Tests LocationTracker, a singleton held in a private static field, under Robolectric's shadow
 * LocationManager with both location permissions granted. The @Before hook clears that field by
 * reflection, so each test builds a fresh tracker. One test shows that getInstance reads the last
 * known GPS fix at once and later takes a simulated fix through its listener. The other turns off
 * every provider and checks that building the tracker sends nothing to a local crash server.
 */
package com.testin.agent.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.sun.net.httpserver.HttpServer;
import com.testin.agent.core.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

	@Before
	public void forgetTheTrackerOfAnEarlierTest() throws Exception {
		// Without this, getInstance would return the tracker an earlier test built, holding that
		// test's fix.
		Field instance = LocationTracker.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void givesTheLastKnownFixThenALaterFixFromItsListener() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
		// This fix is what getInstance reports right away, before any listener update.
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(10, 20));

		LocationTracker tracker = LocationTracker.getInstance(app);
		assertEquals(10, tracker.getLatitude(), 0);
		assertEquals(20, tracker.getLongitude(), 0);

		locations.simulateLocation(fix(30, 40));
		// Well before the tracker's 3 s timeout, so only its listener can bring the fix.
		for (int i = 0; i < 100 && tracker.getLatitude() != 30; i++) {
			// Polls up to 100 times at 20 ms each, about 2 s in all, and stops early once latitude
			// 30 arrives.
			Thread.sleep(20);
		}
		assertEquals(30, tracker.getLatitude(), 0);
		assertEquals(40, tracker.getLongitude(), 0);
	}

	@Test
	public void withEveryProviderOffStartsWithoutPostingToTheCrashServer() throws Exception {
		AtomicInteger posts = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Counts every request the crash server gets while the tracker starts.
			posts.incrementAndGet();
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		server.start();
		SdkConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		Application app = RuntimeEnvironment.getApplication();
		SdkConfig.context = app;
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
		// Disables each provider the shadow knows about, so no source of a fix remains.
		for (String provider : app.getSystemService(LocationManager.class).getAllProviders()) {
			locations.setProviderEnabled(provider, false);
		}

		LocationTracker.getInstance(app);
		// Stopped before the count is read, so the count covers only requests made while
		// getInstance ran.
		server.stop(0);
		assertEquals(0, posts.get());
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
