/*
 * Robolectric tests of DalveVio.Connect.SubmitMissionComplete against a local HTTPS server. Before
 * each test, setup builds the app activity, sets ANDROID_ID and makes async tasks run inline. It
 * also starts a TLS server on port 443 that records each request and answers with the current
 * answer text, and creates the mission's verify file on external storage. Each submit idles the
 * main looper so the notifier is told before the asserts. The tests check the posted JSON and the
 * connected flag on success, failure reports for a refusal and for a failed request, and the
 * refusals where nothing is sent.
 */
package com.dalvevio;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The rewards server's fixed names resolve to 127.0.0.1 through src/test/resources/hosts (pom argLine), where
 * the test serves https on port 443 with src/test/resources/loopback.p12 (password loopback): a self-signed
 * certificate for those names, made with keytool -genkeypair -keyalg RSA -startdate "2000/01/01 00:00:00"
 * -validity 36500 -ext "SAN=dns:api.rewards.example,dns:devapi.rewards.example,dns:api.tracker.example".
 * The JVM's trust store is that file while the test runs.
 */
@RunWith(HttpClientTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which reads the trust store property
public class DalveVioTest {
	private static final String KEY = "mission7", SECURITY = "sec7";
	/**
	 * Each request the server got, written as host plus URI, a space, then the raw body.
	 */
	private final List<String> posted = new ArrayList<>();
	/**
	 * Notifier calls in the order they came, as success or failure.
	 */
	private final List<String> told = new ArrayList<>();
	private final DalveVioNotifier notifier = new DalveVioNotifier() {
		public void connectSuccess() { told.add("success"); }
		public void connectFailure() { told.add("failure"); }
	};
	/**
	 * Body the server sends back. A result of "1" means accepted, and a test may change it before
	 * it submits.
	 */
	private String answer = "{\"result\":\"1\"}";
	private Activity app;
	private HttpsServer server;
	private File verifyFile;

	@Before
	public void startApp() throws Exception {
		app = Robolectric.buildActivity(AppActivity.class).setup().get(); // its SDK start calls DalveVio.Initialize
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "device7");
		// Runs AsyncTask work at once on the calling thread, so the request has finished when
		// SubmitMissionComplete returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		String keys = new File(getClass().getResource("/loopback.p12").toURI()).getPath();
		// The PKCS12 file holds the server's key and certificate. The same file then serves as the
		// trust store.
		KeyStore store = KeyStore.getInstance(new File(keys), "loopback".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, "loopback".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source take the defaults; the server needs only
		// its key.
		tls.init(kmf.getKeyManagers(), null, null);
		System.setProperty("javax.net.ssl.trustStore", keys); // DefaultHttpClient's TLS context reads it
		System.setProperty("javax.net.ssl.trustStorePassword", "loopback");
		// A backlog of 0 lets the system pick its default.
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", exchange -> {
			posted.add(exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " "
					+ new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			byte[] out = answer.getBytes(UTF_8);
			// Every path gets status 200 with the exact body length.
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		// The verify file is named "mission" plus the key's SHA-1 in hex plus ".dat". Without it,
		// submit refuses, as the third test shows.
		verifyFile = new File(Environment.getExternalStorageDirectory(), "DalveVio/data/mission" + sha1(KEY) + ".dat");
		verifyFile.getParentFile().mkdirs();
		verifyFile.createNewFile();
	}

	@After
	public void stop() {
		server.stop(0);
		// Clearing the trust store properties keeps them from reaching other tests.
		System.clearProperty("javax.net.ssl.trustStore");
		System.clearProperty("javax.net.ssl.trustStorePassword");
		verifyFile.delete();
	}

	private static String sha1(String text) throws Exception {
		// BigInteger with signum 1 reads the digest as a positive number, and %040x zero-pads it
		// to 40 digits. A digest that starts with byte 0x00 therefore still gives the full
		// lower-case hex that Utils.SHA1 yields.
		return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(text.getBytes(UTF_8))));
	}

	private boolean submit() {
		boolean sent = DalveVio.Connect.SubmitMissionComplete(app, KEY, SECURITY, notifier);
		// Idling the main looper runs the callback posted after the request, so told is filled
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	private boolean connected() {
		// The flag is "YES" under DalveVioConnected plus the key, in preferences named after the
		// package. An absent flag reads as "NO".
		return "YES".equals(app.getSharedPreferences(app.getPackageName(), 0).getString("DalveVioConnected" + KEY, "NO"));
	}

	@Test
	public void postsTheMissionOverHttpsAndKeepsItConnectedWhenTheServerSaysOne() throws Exception {
		assertTrue(submit());
		assertEquals(1, posted.size());
		// Split once: host and path come before the first space, and the body after it.
		String[] request = posted.get(0).split(" ", 2);
		assertEquals("api.rewards.example/RewardSense/sdksense/" + KEY, request[0]);
		// The body is a form field, text=, holding URL-encoded JSON.
		JSONObject text = new JSONObject(URLDecoder.decode(request[1].substring("text=".length()), "UTF-8"));
		assertEquals("device7", text.getString("imei"));
		// The encryption field is SHA-1 of "security" + key + security + "valid", here of
		// securitymission7sec7valid.
		assertEquals(sha1("security" + KEY + SECURITY + "valid"), text.getString("encryption"));
		assertEquals(KEY, text.getString("missionkey"));
		assertEquals(app.getPackageName(), text.getString("packagename"));
		assertTrue(connected());
		assertEquals(Arrays.asList("success"), told);
	}

	@Test
	public void anotherAnswerOrAFailedRequestTellsFailure() {
		// Result "0" is a refusal, yet the submit still sends and returns true.
		answer = "{\"result\":\"0\",\"errormsg\":\"used\"}";
		assertTrue(submit());
		// With the server stopped the request fails. That also reports failure and still counts as
		// sent.
		server.stop(0);
		assertTrue(submit());
		// Neither a refusal nor a failed request marks the mission connected.
		assertFalse(connected());
		assertEquals(Arrays.asList("failure", "failure"), told);
	}

	@Test
	public void refusesBeforeInitializeWithoutVerifyFileAndOnceConnected() throws Exception {
		Field instance = DalveVio.class.getDeclaredField("freemycardinstance");
		instance.setAccessible(true);
		// Clearing the static instance makes DalveVio act as if Initialize had never run, so the
		// first submit is refused.
		instance.set(null, null);
		assertFalse(submit());
		DalveVio.Initialize(app, false, false);
		// Without the verify file the submit is refused.
		verifyFile.delete();
		assertFalse(submit());
		verifyFile.createNewFile();
		// A mission already marked connected is refused.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("DalveVioConnected" + KEY, "YES").commit();
		assertFalse(submit());
		// None of the three refusals reaches the server or the notifier.
		assertTrue(posted.isEmpty());
		assertTrue(told.isEmpty());
	}
}
