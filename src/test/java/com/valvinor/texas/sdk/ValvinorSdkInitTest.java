package com.valvinor.texas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mimeren.sdk.DolphinAppTrack;
import com.sun.net.httpserver.HttpServer;
import com.valvinor.texas.iab.impl.ValvinorIabHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DolphinAppTrack's tracker host is fixed in the code; the test JVM's ProxySelector sends requests
 * for that host only to a loopback server started here, so the host is never resolved or contacted.
 * Tracking tasks run on the calling thread, so each track is done when doAppTrack returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ValvinorSdkInitTest {
	private HttpServer server;
	private ProxySelector oldSelector;
	private final List<String> tracks = Collections.synchronizedList(new ArrayList<String>());
	private volatile String reply = "{\"code\":\"1000\"}";

	@Before
	public void setUp() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			tracks.add(ex.getRequestURI().toString());
			byte[] body = reply.getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		final Proxy loopback = new Proxy(Proxy.Type.HTTP, server.getAddress());
		oldSelector = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList("api.tracker.example".equals(uri.getHost()) ? loopback : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
		});
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		ProxySelector.setDefault(oldSelector);
		server.stop(0);
	}

	@Test
	public void startRunsSdkInitToItsEnd() {
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, tracks.size());
		assertTrue(tracks.get(0), tracks.get(0).startsWith("http://api.tracker.example/track/v1/"));
		assertTrue(tracks.get(0), tracks.get(0).contains("/YOUR_DOLPHIN_APP_ID/"));
		assertTrue(logged("Tracker", "send({category=DeviceInfo, action=init, label=onCreate})"));
		assertTrue(ValvinorIabHelper.instance().isSetupDone());
		assertTrue(logged("process", "finishInitProcess=1"));
	}

	@Test
	public void activationIsKeptOnlyOnCode1000AndThenNoTrackIsSent() {
		DolphinAppTrack track = new DolphinAppTrack(RuntimeEnvironment.getApplication(), "key");
		reply = "{\"code\":\"1001\"}";
		track.doAppTrack();
		shadowOf(Looper.getMainLooper()).idle();
		reply = "{\"code\":\"1000\"}";
		track.doAppTrack();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tracks.size());

		new DolphinAppTrack(RuntimeEnvironment.getApplication(), "key").doAppTrack();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tracks.size());
	}

	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
