/*
 * Drives six proxy services under Robolectric with the test Plugin as the service each one loads,
 * named by class in ProxyService.EXTRA_CLASS. The @Before hook points every proxy's public static
 * mClassLoader at this test's class loader so that Plugin can be found, and it resets Plugin's
 * counter. One test checks that starting each proxy creates the plugin; the other checks that a
 * restart with a null intent returns START_NOT_STICKY.
 */
package com.sdk.commplatform;

import static org.junit.Assert.assertEquals;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyServicesTest {

	private static final Class<?>[] PROXIES = { ProxyService.class, ProxyCheckPayService.class,
			ProxyUSSDService.class, ProxyServicePlusA.class, ProxyServicePlusB.class, ProxyServicePlusC.class };

	/** The plugin service a proxy loads by the name in its intent. */
	public static class Plugin extends Service {
		/**
		 * Static so that creations from all six proxies add up; it is reset before each test.
		 */
		static int created;

		void setService(Service proxy, String dexPath) {
		}

		void setDynamicContext(Context context) {
		}

		@Override
		public void onCreate() {
			created++;
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	@Before
	public void shareTheClassLoader() throws Exception {
		for (Class<?> proxy : PROXIES) {
			proxy.getField("mClassLoader").set(null, getClass().getClassLoader());
		}
		Plugin.created = 0;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void eachProxyRunsThePluginsOnCreateWhenItLoadsThePlugin() {
		for (Class<?> proxy : PROXIES) {
			Intent intent = new Intent().putExtra(ProxyService.EXTRA_CLASS, Plugin.class.getName());
			Robolectric.buildService((Class<Service>) proxy, intent).create().startCommand(0, 1);
		}
		// Each proxy should add one creation, giving the array's length of six.
		assertEquals(PROXIES.length, Plugin.created);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aStickyRestartWithoutIntentDoesNotCrash() {
		for (Class<?> proxy : PROXIES) {
			Service service = Robolectric.buildService((Class<Service>) proxy).create().get();
			// Calls onStartCommand directly with a null intent, as the system does when it
			// restarts a sticky service.
			assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
		}
	}
}
