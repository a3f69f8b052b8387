/*
 * Checks that starting AppActivity makes exactly one tracking request and finishes SDK setup, and
 * that a tracking client stops sending once a send has been answered with code 1000. setUp builds
 * one TLS context from a PKCS#12 keystore that serves both as the server's identity and as the
 * client's trust source. It installs that context as the default for HttpsURLConnection, starts an
 * https server that records every request, and routes the tracker host through a local CONNECT
 * proxy. tearDown puts the JVM-wide defaults back before closing the sockets, so later tests in
 * the same JVM do not inherit them.
 */
package com.valvinor.texas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mimeren.sdk.DolphinAppTrack;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * DolphinAppTrack's tracker host is fixed in the code; the test JVM's ProxySelector sends requests
 * for that host only to a loopback proxy started here, which joins their CONNECT to a loopback https
 * server, so the host is never resolved or contacted. The server's certificate, for the tracker's
 * name, is src/test/resources/loopback.p12 (see DalveVioTest); HttpsURLConnection trusts it here.
 * Tracking tasks run on the calling thread, so each track is done when doAppTrack returns.
 */
@RunWith(RobolectricTestRunner.class)
public class ValvinorSdkInitTest {
	private HttpsServer server;
	/**
	 * Closing this socket in tearDown makes accept throw, and that exception is how the accept
	 * thread ends.
	 */
	private ServerSocket proxy;
	/**
	 * Saved in setUp and restored in tearDown, because ProxySelector.setDefault is global to the
	 * JVM.
	 */
	private ProxySelector oldSelector;
	private SSLSocketFactory oldFactory;
	/**
	 * The server's handler threads add to this list while the test thread reads it, so it is
	 * synchronized. Each entry is the Host header followed by the request URI, for example
	 * api.tracker.example/track/v1/....
	 */
	private final List<String> tracks = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The test thread changes this between tracks and the server thread reads it, so it is
	 * volatile.
	 */
	private volatile String reply = "{\"code\":\"1000\"}";

	@Before
	public void setUp() throws Exception {
		char[] password = "loopback".toCharArray();
		// The test classpath resolves the file, and KeyStore.getInstance(File, char[]) detects the
		// keystore type from its contents.
		KeyStore keys = KeyStore.getInstance(new File(getClass().getResource("/loopback.p12").toURI()), password);
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The trust store is the same keystore, so the client accepts the server's own
		// certificate.
		tmf.init(keys);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// The previous default is kept so tearDown can restore it.
		oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
		// Port 0 asks for any free port, and a backlog of 0 means the system default.
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", ex -> {
			tracks.add(ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI());
			byte[] body = reply.getBytes("UTF-8");
			// The declared length must equal the number of bytes written to the body.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// The proxy also binds a free loopback port, and select() hands its address to
		// HttpsURLConnection.
		proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		// Each client gets its own tunnel thread, so one long-lived tunnel does not block the next
		// accept.
		new Thread(() -> {
			try {
				while (true) {
					Socket client = proxy.accept();
					new Thread(() -> tunnel(client)).start();
				}
			} catch (IOException closed) {
			}
		}).start();
		// With an HTTP proxy, an https request is sent as a CONNECT to this address.
		final Proxy loopback = new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress());
		oldSelector = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Every other host gets NO_PROXY, so only traffic for this one host reaches the
				// tunnel.
				return Collections.singletonList("api.tracker.example".equals(uri.getHost()) ? loopback : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
		});
		// AsyncTask work runs synchronously on the thread that calls execute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() throws IOException {
		ProxySelector.setDefault(oldSelector);
		HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
		proxy.close();
		server.stop(0);
	}

	/** The proxy's side of one client: answers its CONNECT, then joins it both ways to the https server. */
	private void tunnel(Socket client) {
		// This is a plain TCP socket, not TLS: the handshake passes through unchanged between the
		// client and the https server. Both sockets close when this block exits.
		try (Socket tls = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort()); client) {
			InputStream in = client.getInputStream();
			// Bytes are read one at a time, and the last four are shifted into an int. The loop
			// stops when they are CR LF CR LF (0x0d0a0d0a), which ends the CONNECT headers.
			// Reading a single byte at a time means no TLS data after the blank line is consumed
			// here.
			for (int last = 0, c; last != 0x0d0a0d0a; last = last << 8 | c) { // up to the blank line
				// If the stream ends before the blank line, the try block closes both sockets.
				if ((c = in.read()) < 0) {
					return;
				}
			}
			// After this status line the client starts its TLS handshake through the tunnel.
			client.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes("UTF-8"));
			// Client-to-server bytes are copied on a separate thread, while this thread copies
			// server-to-client bytes.
			new Thread(() -> {
				try {
					in.transferTo(tls.getOutputStream());
				} catch (IOException closed) {
				}
			}).start();
			// This returns once the server closes. Closing both sockets then makes the other copy
			// thread end with an IOException.
			tls.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException closed) {
		}
	}

	@Test
	public void startRunsSdkInitToItsEnd() {
		Robolectric.buildActivity(AppActivity.class).setup();
		// Runs the tasks AppActivity posted to the main looper during setup.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, tracks.size());
		assertTrue(tracks.get(0), tracks.get(0).startsWith("api.tracker.example/track/v1/"));
		assertTrue(tracks.get(0), tracks.get(0).contains("/YOUR_DOLPHIN_APP_ID/"));
		assertTrue(logged("Tracker", "send({category=DeviceInfo, action=init, label=onCreate})"));
		assertTrue(ValvinorIabHelper.instance().isSetupDone());
		assertTrue(logged("process", "finishInitProcess=1"));
	}

	@Test
	public void activationIsKeptOnlyOnCode1000AndThenNoTrackIsSent() {
		DolphinAppTrack track = new DolphinAppTrack(RuntimeEnvironment.getApplication(), "key");
		// A 1001 answer does not keep the activation, so the next doAppTrack sends again. The 1000
		// answer that follows is kept, which makes two requests in all.
		reply = "{\"code\":\"1001\"}";
		track.doAppTrack();
		shadowOf(Looper.getMainLooper()).idle();
		reply = "{\"code\":\"1000\"}";
		track.doAppTrack();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tracks.size());

		// A new instance on the same application sends nothing, because the kept activation is
		// read back and the count stays at 2.
		new DolphinAppTrack(RuntimeEnvironment.getApplication(), "key").doAppTrack();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, tracks.size());
	}

	/**
	 * Returns true if any message logged under the tag contains the text as a substring.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}
}
