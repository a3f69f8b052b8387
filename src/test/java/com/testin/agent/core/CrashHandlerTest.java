/*
 * Runs CrashHandler against a local JDK HttpServer: SdkConfig.serverUrl points at its port, every
 * request is queued in posts, and report posts get the next queued answer. The tests follow a
 * report from a crash, or from a reportSync or reportAsync call, to a POST on /cpi/crash and check
 * the JSON array it carries. Reports kept after a send that fails or is not allowed are read back
 * through CrashStore. setUp resets the shared singleton's context and reported flag. tearDown
 * stops the server and clears the wifi-only setting, so one test does not leak into the next.
 */
package com.testin.agent.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.testin.agent.model.JsonParams;
import com.testin.agent.report.CrashStore;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
	/** Requests seen by the crash server: {path, type header, body}. */
	private final BlockingQueue<String[]> posts = new LinkedBlockingQueue<>();
	/** The crash server's answers to report posts, in order; none left: no body. */
	private final ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<>();
	private HttpServer server;
	private Application app;
	private CrashHandler handler;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build serverUrl.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String type = ex.getRequestHeaders().getFirst("type");
			posts.add(new String[] {ex.getRequestURI().getPath(), type,
					new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
			// Posts with type sdkcatch never take an answer, so each queued answer goes to the
			// next report post in order.
			String answer = "sdkcatch".equals(type) ? null : answers.poll();
			byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
			// -1 tells HttpServer that there is no body; a length of 0 would instead mean chunked
			// output.
			ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
		SdkConfig.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		app = RuntimeEnvironment.getApplication();
		SdkConfig.context = app;
		handler = CrashHandler.getInstance(app);
		handler.context = app; // the singleton keeps the context of the first test that made it
		// Cleared here, and again in send before each report, so no report is affected by one made
		// earlier on the shared singleton.
		handler.reported = false;
	}

	@After
	public void tearDown() {
		server.stop(0);
		// SdkConfig.config outlives the test; if left true, it would block mobile posts in later
		// tests.
		SdkConfig.config.reportOnlyWifi = false;
	}

	@Test
	public void appReportsAnUncaughtExceptionToTheCrashServer() throws Exception {
		// Setting up AppActivity is what connects the handler here, since the crashing thread sets
		// no handler of its own.
		Robolectric.buildActivity(AppActivity.class).setup();
		answers.add("{\"en\":0}");
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crashing.start();
		crashing.join();

		// Waits up to five seconds, because the post may arrive after join returns.
		String[] post = posts.poll(5, TimeUnit.SECONDS);
		assertNotNull(post);
		assertEquals("/cpi/crash", post[0]);
		assertEquals("submore", post[1]);
		JSONObject report = new JSONArray(post[2]).getJSONObject(0);
		assertEquals("exception", report.getString("type"));
		assertTrue(report.getJSONObject("data").getString("et").contains("IllegalStateException: boom"));
	}

	@Test
	public void failedSendsKeepTheReportForTheNextSendWhichClearsThemOnEn0() throws Exception {
		// With en 3 the report is still posted, but it stays in the store, as kept() shows below.
		answers.add("{\"en\":3}");
		send("refused");
		assertEquals("/cpi/crash", posts.poll()[0]);
		assertTrue(kept().contains("d-refused"));

		send("unanswered"); // no answer
		assertTrue(posts.poll()[2].contains("d-refused")); // carries the kept report
		assertTrue(kept().contains("d-refused") && kept().contains("d-unanswered"));

		// A body that is not JSON makes parsing fail, and the agent then posts its own exception
		// as a second request, which is why two posts are read.
		answers.add("not json");
		send("garbled");
		posts.poll();
		String[] own = posts.poll();
		assertEquals("sdkcatch", own[1]); // the agent reports its own caught exception
		assertTrue(new JSONObject(own[2]).getString("et").contains("JSONException"));

		// en 0 sends the new report first and the kept batch second, then empties the store, so
		// kept() gives null.
		answers.add("{\"en\":0}");
		send("accepted");
		JSONArray sent = new JSONArray(posts.poll()[2]);
		JSONObject report = sent.getJSONObject(0);
		assertEquals("exception", report.getString("type"));
		assertEquals("et-accepted", report.getJSONObject("data").getString("et"));
		assertEquals("d-accepted", report.getJSONObject("data").getString("desc"));
		String batch = sent.getJSONObject(1).toString();
		assertTrue(batch.contains("d-refused") && batch.contains("d-unanswered") && batch.contains("d-garbled"));
		assertNull(kept());
	}

	@Test
	public void withoutNetworkOrWifiUnderWifiOnlyNothingIsPostedAndTheReportIsKept() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// No active network: the report goes straight to the store with no post.
		shadowOf(cm).setActiveNetworkInfo(null);
		send("offline");
		assertTrue(kept().contains("d-offline"));

		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
		// A mobile network with reportOnlyWifi set is not allowed to post, so posts stays empty.
		SdkConfig.config.reportOnlyWifi = true;
		send("mobile");
		assertTrue(posts.isEmpty());
		assertTrue(kept().contains("d-mobile"));

		// Once on wifi, a single post carries the new report and both kept ones.
		shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
		answers.add("{\"en\":0}");
		send("wifi");
		String body = posts.poll()[2];
		assertTrue(body.contains("d-wifi") && body.contains("d-offline") && body.contains("d-mobile"));
	}

	@Test
	public void reportAsyncOfType10PostsSubmitDataAndALaterCrashIsStillReported() throws Exception {
		// Type 10 is posted as a submit report with the second argument as content, unlike type 11
		// in send, which is posted as an exception.
		handler.reportAsync(10, "note", "extra");
		JSONObject report = new JSONArray(posts.poll(5, TimeUnit.SECONDS)[2]).getJSONObject(0);
		assertEquals("submit", report.getString("type"));
		assertEquals("note", report.getJSONObject("data").getString("content"));

		// Joins any AsyncSendThread left from the submit, so the post read below cannot be the
		// submit's.
		for (Thread sender : Thread.getAllStackTraces().keySet()) {
			if (sender instanceof AsyncSendThread) {
				sender.join();
			}
		}
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		// The handler is set on this thread directly, because no AppActivity is set up in this
		// test.
		crashing.setUncaughtExceptionHandler(handler);
		crashing.start();
		crashing.join();
		String[] post = posts.poll(5, TimeUnit.SECONDS);
		assertNotNull(post);
		assertEquals("exception", new JSONArray(post[2]).getJSONObject(0).getString("type"));
	}

	private void send(String name) {
		// Clearing reported before each call lets every report in a test be sent, not just the
		// first.
		handler.reported = false;
		handler.reportSync(11, "et-" + name, "d-" + name);
	}

	private String kept() {
		JsonParams params = new CrashStore(app).getStoredParams();
		// Returns null when the store holds nothing, which the en 0 step checks.
		return params == null ? null : params.toJson().toString();
	}

	/**
	 * Builds a connected NetworkInfo of the given type for the shadow ConnectivityManager.
	 */
	private static NetworkInfo network(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
	}
}
