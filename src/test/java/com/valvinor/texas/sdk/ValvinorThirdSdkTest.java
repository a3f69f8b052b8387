/*
 * Tests the login and HTTP helpers that report back to Lua. Lua calls are read from messages
 * logged under the Cocos2dxLuaJavaBridge tag, in the form callLuaFunctionWithString(id, json).
 * setUp starts AppActivity and a plain http server whose /answer/ context returns the rest of the
 * path as the body. Paths outside that context, such as /missing, get the server's not-found
 * answer. The two request helpers are driven through order(), which waits for their single
 * callback.
 */
package com.valvinor.texas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.utils.FacebookRequests;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ValvinorThirdSdkTest {
	private HttpServer server;
	private String base;

	@Before
	public void setUp() throws Exception {
		Robolectric.buildActivity(AppActivity.class).setup();
		// answers each path's last part as the body; "/missing" is not found
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The context matches by path prefix, so /answer/anything is handled here.
		server.createContext("/answer/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// getPath decodes percent escapes, so /answer/%7B%22a%22:1%7D returns the body
			// {"a":1}.
			byte[] body = path.substring("/answer/".length()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The Lua call the engine stand-in got for function id, as JSON. */
	private static JSONObject luaCall(int id) throws Exception {
		// The JSON is what lies between the prefix and the closing parenthesis. For example,
		// "callLuaFunctionWithString(7, {...})" gives {...}. The first matching message wins, and
		// null means none was logged.
		String prefix = "callLuaFunctionWithString(" + id + ", ";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			if (item.msg.startsWith(prefix)) {
				return new JSONObject(item.msg.substring(prefix.length(), item.msg.length() - 1));
			}
		}
		return null;
	}

	private static String order(boolean json, String url) throws Exception {
		// A queue with one slot holds the callback's value. If no callback comes, poll returns
		// null after ten seconds, so the test fails instead of hanging.
		BlockingQueue<String> answer = new ArrayBlockingQueue<String>(1);
		if (json) {
			ValvinorThirdSdk.ValvinorHttpRequestJson(url, answer::add);
		} else {
			ValvinorThirdSdk.ValvinorHttpRequsetOrderid(url, answer::add);
		}
		return answer.poll(10, TimeUnit.SECONDS);
	}

	@Test
	public void facebookLoginReachesLuaWithFailure() throws Exception {
		FacebookRequests.loginFB(31);
		shadowOf(Looper.getMainLooper()).idle();

		JSONObject json = luaCall(31);
		assertNotNull(json);
		// With no usable Facebook session, the login reports success "0" to function 31.
		assertEquals("0", json.getString("success"));
		assertEquals("facebook", json.getString("loginpf"));
	}

	@Test
	public void loginResultsReachTheGivenLuaFunction() throws Exception {
		ValvinorThirdSdk.valvinor_sdk_login_success(7, "uid-1", "Nick", "google", "extra");
		ValvinorThirdSdk.Valvinor_login_fail(8, "guest");

		JSONObject ok = luaCall(7);
		assertEquals("1", ok.getString("success"));
		assertEquals("uid-1", ok.getString("openid"));
		assertEquals("Nick", ok.getString("nickname"));
		assertEquals("extra", ok.getString("extraData"));
		assertEquals("google", ok.getString("loginpf"));
		JSONObject fail = luaCall(8);
		assertEquals("0", fail.getString("success"));
		assertEquals("guest", fail.getString("loginpf"));
	}

	@Test
	public void orderIdRequestGivesTheServersIdOrItsFailureCode() throws Exception {
		// Positive ids and 0 come back exactly as the server sent them. A negative number, a body
		// that is not a number, or an error status each become "-1".
		assertEquals("12345", order(false, base + "/answer/12345"));
		assertEquals("0", order(false, base + "/answer/0"));
		assertEquals("-1", order(false, base + "/answer/-3"));
		assertEquals("-1", order(false, base + "/answer/soldout"));
		assertEquals("-1", order(false, base + "/missing"));
	}

	@Test
	public void jsonRequestGivesTheBodyOrOneOnFailure() throws Exception {
		// A successful body is passed on unchanged. A failed request gives "1".
		assertEquals("{\"a\":1}", order(true, base + "/answer/%7B%22a%22:1%7D"));
		assertEquals("1", order(true, base + "/missing"));
	}
}
