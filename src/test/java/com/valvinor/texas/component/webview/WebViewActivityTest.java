/*
 * Opens WebViewActivity the way the game does: AppActivityHandler.open_web_page makes AppActivity
 * start it for result with request code 1010, and the captured intent builds the page. The tests
 * check the loaded URL, which methods a page script can reach, the progress bar that the
 * WebViewClient shows and hides, the unpaid purchase flow behind callGoogleIAB, and the Do= links
 * forwarded to Lua. The main looper is idled after calls whose work is posted to it.
 */
package com.valvinor.texas.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvinor.texas.R;
import com.valvinor.texas.iab.IabHelper;
import com.valvinor.texas.manager.WebViewManagerTest;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppActivityHandler;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
	private static final String PAGE = "http://127.0.0.1/shop";
	private WebViewActivity page;

	@Before
	public void openWebPage() {
		// Set before the flow runs, so the helper answers unpaid and the purchase flow fails.
		IabHelper.answerPaidForTest(false);
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		AppActivityHandler.open_web_page(1, PAGE, 0, 0);
		idle();
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(1010, started.requestCode);
		assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
		// Building from the started intent gives the page the URL extra that open_web_page put
		// there.
		page = Robolectric.buildActivity(WebViewActivity.class, started.intent).setup().get();
		idle();
		// Clears the startup logs, so the tests read only what their own calls log.
		ShadowLog.clear();
	}

	@Test
	public void loadsTheUrlFromItsExtrasAndShowsProgressWhileLoading() {
		WebView web = page.findViewById(R.id.webview);
		View bar = page.findViewById(R.id.show_request_progress_bar);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// callGoogleIAB and the page calls of WebViewJSCallInterface that a script can pass arguments to
		assertEquals(new TreeSet<String>(Arrays.asList("callGoogleIAB", "callGoogleIAP", "closeWebPage",
				"openActivityCharge", "openActivityPage", "showExpressCharge")),
				WebViewManagerTest.scriptMethods(shadowOf(web).getJavascriptInterface("Client"), page));

		WebViewClient client = shadowOf(web).getWebViewClient();
		// onPageFinished hides the bar and onPageStarted shows it again; each change is posted,
		// hence the idle after each.
		client.onPageFinished(web, PAGE);
		idle();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		client.onPageStarted(web, PAGE + "/next", null);
		idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void callGoogleIabStartsAnUnpaidPurchaseFlowAndClosesThePage() {
		// With the unpaid answer, the flow asks for chip_3 and logs Fail, nothing reaches Lua, and
		// the page finishes.
		page.callGoogleIAB("order-42", "chip_3");
		idle();

		boolean failed = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabPurchaseFlow")) {
			failed |= item.msg.equals("Fail");
		}
		assertTrue(failed);
		boolean askedForSku = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IabHelper")) {
			askedForSku |= item.msg.equals("purchase flow for chip_3");
		}
		assertTrue(askedForSku);
		assertTrue(ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG).isEmpty());
		assertTrue(page.isFinishing());
	}

	@Test
	public void gameLinksFollowedInThePageReachLua() {
		WebView web = page.findViewById(R.id.webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The Do value picks the call: ReturnToFirstPage maps to go_to_first_page and
		// OpenActivityCharge to open_charge_dialog, both with an empty string; they are logged
		// without an idle.
		client.shouldOverrideUrlLoading(web, PAGE + "?Do=ReturnToFirstPage");
		client.shouldOverrideUrlLoading(web, PAGE + "?Do=OpenActivityCharge");

		List<ShadowLog.LogItem> calls = ShadowLog.getLogsForTag(Cocos2dxLuaJavaBridge.TAG);
		assertEquals(2, calls.size());
		assertEquals("callLuaGlobalFunctionWithString(go_to_first_page, )", calls.get(0).msg);
		assertEquals("callLuaGlobalFunctionWithString(open_charge_dialog, )", calls.get(1).msg);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
