/*
 * Tests the game's normal and banner web views, which are opened and closed through
 * AppActivityHandler's static calls on a 640×360 landscape screen. Each show call takes a page
 * type, a URL, a show callback id and a close callback id. The tests find the WebView under the
 * content view, check its URL and size, and drive its WebViewClient with Do= links whose effects
 * appear in the Lua bridge's log. checkCommands runs the four engine links plus one payment link.
 * scriptMethods, also used by WebViewActivityTest, lists what a page script can call on the
 * "Client" object.
 */
package com.valvinor.texas.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvinor.texas.iab.IabHelper;
import com.valvinor.texas.interfaces.ValvinorJSCallGooglePlayInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppActivityHandler;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class WebViewManagerTest {
	private static final String PAGE = "http://127.0.0.1/page";
	private AppActivity app;

	@Before
	public void setUp() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// views left by an earlier test in this JVM
		AppActivityHandler.closeNormalWebView();
		AppActivityHandler.closeBannerWebView();
		idle();
		// Clears the startup logs, so bridgeCalls sees only this test's calls.
		ShadowLog.clear();
	}

	@Test
	public void normalWebViewLoadsAtItsPageTypeSizeHidesAndCloses() {
		AppActivityHandler.showNormalWebView(4, PAGE, 7, 8);
		idle();
		WebView view = shownWebView();
		assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
		assertSize(262, 347, view); // activity page below 500 px high

		// A second show while the view is up reuses the same WebView and only loads the new URL.
		AppActivityHandler.showNormalWebView(4, PAGE + "2", 7, 8);
		AppActivityHandler.setWebViewVisible(View.INVISIBLE);
		idle();
		assertEquals(view, shownWebView());
		assertEquals(PAGE + "2", shadowOf(view).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, view.getVisibility());

		AppActivityHandler.closeNormalWebView();
		idle();
		// Closing detaches the view from its parent instead of just hiding it.
		assertNull(view.getParent());
		assertNull(shownWebView());
	}

	@Test
	public void bannerWebViewLoadsAsAFullPageAndCloses() {
		AppActivityHandler.showBannerWebView(1, PAGE, 5, 6);
		idle();
		WebView view = shownWebView();
		assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
		// The banner fills the width, and its height is the screen minus a bar scaled from 37 px
		// at 480: 360 − 37 × 360 / 480 = 360 − 27 = 333.
		assertSize(640, 360 - 37 * 360 / 480, view);

		AppActivityHandler.closeBannerWebView();
		idle();
		assertNull(shownWebView());
	}

	@Test
	public void normalPageLinksReachTheEngineAndTheSdk() throws Exception {
		AppActivityHandler.showNormalWebView(1, PAGE, 7, 8);
		idle();
		// Ids 7 and 8 are the normal page's show and close callbacks, and its payment link makes
		// no bridge call.
		checkCommands(shownWebView(), 7, 8, "Do=StartXsollaSDK");
		assertTrue(bridgeCalls().isEmpty());
	}

	@Test
	public void bannerLinksReachTheEngineAndTheSdkAndClose() throws Exception {
		AppActivityHandler.showBannerWebView(6, PAGE, 5, 6);
		idle();
		checkCommands(shownWebView(), 5, 6, "Do=DoFortumo");
		// After the payment link, the banner calls its close id 6, which is the only bridge call
		// left in the log.
		assertEquals("callLuaFunctionWithString(6, )", bridgeCalls().get(0));
	}

	@Test
	public void pageScriptsClientCallGoogleIabStartsAnUnpaidPurchaseFlow() {
		// With the unpaid answer, the flow asks for chip_1 and logs Fail, and nothing reaches Lua.
		IabHelper.answerPaidForTest(false);
		AppActivityHandler.showNormalWebView(4, PAGE, 7, 8);
		idle();
		Object client = shadowOf(shownWebView()).getJavascriptInterface("Client");
		((ValvinorJSCallGooglePlayInterface) client).callGoogleIAB("order-7", "chip_1");
		idle();

		boolean failed = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabPurchaseFlow")) {
			failed |= item.msg.equals("Fail");
		}
		assertTrue(failed);
		boolean askedForSku = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabHelper")) {
			askedForSku |= item.msg.equals("purchase flow for chip_1");
		}
		assertTrue(askedForSku);
		assertTrue(bridgeCalls().isEmpty());
	}

	@Test
	public void pageScriptsReachOnlyCallGoogleIabOfTheNormalAndBannerViews() {
		AppActivityHandler.showNormalWebView(4, PAGE, 7, 8);
		idle();
		Object client = shadowOf(shownWebView()).getJavascriptInterface("Client");
		// Exactly callGoogleIAB is exposed, whereas WebViewActivity's Client also exposes page
		// calls.
		assertEquals(Collections.singleton("callGoogleIAB"), scriptMethods(client, app));
		// Closed first, so shownWebView finds the banner and not the old normal view.
		AppActivityHandler.closeNormalWebView();
		AppActivityHandler.showBannerWebView(6, PAGE, 5, 6);
		idle();
		client = shadowOf(shownWebView()).getJavascriptInterface("Client");
		assertEquals(Collections.singleton("callGoogleIAB"), scriptMethods(client, app));
	}

	/** The engine's Activity with a GL thread apart from the UI thread: its tasks wait until the test runs them. */
	public static class GlThreadActivity extends AppActivity {
		/**
		 * Tasks that runOnGLThread queued, in call order; the test runs them by hand.
		 */
		final List<Runnable> glThread = new ArrayList<Runnable>();

		@Override
		public void runOnGLThread(Runnable task) {
			glThread.add(task);
		}
	}

	@Test
	public void backToClientCallsLuaOnTheGlThread() {
		GlThreadActivity gl = Robolectric.buildActivity(GlThreadActivity.class).setup().get();
		app = gl;
		AppActivityHandler.showNormalWebView(4, PAGE, 7, 8);
		idle();
		// Drops tasks queued while the view was shown, so index 0 is the BackToClient call.
		gl.glThread.clear();
		ShadowLog.clear();
		WebView view = shownWebView();
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGE + "?Do=BackToClient");
		// The link only queues the Lua call, so the bridge log stays empty until the GL task runs.
		assertTrue(bridgeCalls().isEmpty());
		gl.glThread.get(0).run();
		assertEquals("callLuaFunctionWithString(8, )", bridgeCalls().get(0));
	}

	@Test
	public void activityPageLinkWithAnEmptyTitleOpensWithNone() {
		AppActivityHandler.showNormalWebView(4, PAGE, 7, 8);
		idle();
		WebView view = shownWebView();
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PAGE + "?Do=OpenActivityPage&Title=");
		// An empty Title still gives a title key, set to the empty string, in the JSON sent to
		// show id 7.
		assertTrue(bridgeCalls().get(0).startsWith("callLuaFunctionWithString(7, {\"title\":\"\","));
	}

	/**
	 * The methods of a page's "Client" that its script can call: from targetSdkVersion 17 on, those marked
	 * {@code @JavascriptInterface}; below it, every public method (and through getClass, any class).
	 */
	public static Set<String> scriptMethods(Object client, Context context) {
		boolean markedOnly = context.getApplicationInfo().targetSdkVersion >= 17;
		Set<String> names = new TreeSet<String>();
		// getMethods includes inherited public methods, such as getClass and others from Object,
		// which count when targetSdkVersion is below 17.
		for (Method method : client.getClass().getMethods()) {
			if (!markedOnly || method.isAnnotationPresent(JavascriptInterface.class)) {
				names.add(method.getName());
			}
		}
		return names;
	}

	/** Runs the four engine commands and a payment link; leaves the log after the payment link. */
	private void checkCommands(WebView view, int show, int close, String payment) throws Exception {
		WebViewClient client = shadowOf(view).getWebViewClient();
		// %20 in the title must come back decoded as a space, while url keeps the raw link.
		String activityPage = PAGE + "?Do=OpenActivityPage&Title=Gift%20Week";
		// The links run in this order: close callback, first page, activity page to the show
		// callback, then the charge dialog.
		client.shouldOverrideUrlLoading(view, PAGE + "?Do=BackToClient");
		client.shouldOverrideUrlLoading(view, PAGE + "?Do=ReturnToFirstPage");
		client.shouldOverrideUrlLoading(view, activityPage);
		client.shouldOverrideUrlLoading(view, PAGE + "?Do=OpenActivityCharge");
		List<String> calls = bridgeCalls();
		assertEquals(4, calls.size());
		assertEquals("callLuaFunctionWithString(" + close + ", )", calls.get(0));
		assertEquals("callLuaGlobalFunctionWithString(go_to_first_page, )", calls.get(1));
		String prefix = "callLuaFunctionWithString(" + show + ", ";
		assertTrue(calls.get(2).startsWith(prefix));
		// Strips the prefix and the closing parenthesis to parse the JSON argument.
		JSONObject json = new JSONObject(calls.get(2).substring(prefix.length(), calls.get(2).length() - 1));
		assertEquals("Gift Week", json.getString("title"));
		assertEquals(activityPage, json.getString("url"));
		assertEquals("callLuaGlobalFunctionWithString(open_charge_dialog, )", calls.get(3));

		// Cleared here, so callers read only the log entries that the payment link makes.
		ShadowLog.clear();
		String pay = PAGE + "?" + payment + "&order=42";
		client.shouldOverrideUrlLoading(view, pay);
		boolean handedOver = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("process")) {
			// The payment link is passed on whole, order parameter included, under the process
			// tag.
			handedOver |= item.msg.equals("get_jsp_dataUrl--" + pay);
		}
		assertTrue(handedOver);
	}

	private static void assertSize(int width, int height, View view) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		assertEquals(width, lp.width);
		assertEquals(height, lp.height);
	}

	private WebView shownWebView() {
		return findWebView((ViewGroup) app.findViewById(android.R.id.content));
	}

	/**
	 * Depth first: returns the first WebView in child order, searching into nested groups, or null
	 * if there is none.
	 */
	private static WebView findWebView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof WebView) {
				return (WebView) child;
			}
			if (child instanceof ViewGroup && findWebView((ViewGroup) child) != null) {
				return findWebView((ViewGroup) child);
			}
		}
		return null;
	}

	private static List<String> bridgeCalls() {
		List<String> calls = new ArrayList<String>();
		// Each Lua bridge call is logged under the bridge's TAG, so these messages list the calls
		// in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG)) {
			calls.add(item.msg);
		}
		return calls;
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, where the handler's calls do their view work.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
