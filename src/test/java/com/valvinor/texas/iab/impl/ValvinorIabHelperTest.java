/*
 * Tests ValvinorIabHelper through the web page's callGoogleIAB, with IabHelper.answerPaidForTest
 * choosing whether the purchase comes back paid. Starting AppActivity sets the helper up, then the
 * page call runs and the main looper is idled. Results are read from Robolectric's log under the
 * IabPurchaseFlow, IabHelper and Lua bridge tags. A paid purchase is consumed and passed to
 * google_play_order_request as JSON holding data and sign.
 */
package com.valvinor.texas.iab.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.valvinor.texas.component.webview.WebViewActivity;
import com.valvinor.texas.iab.IabHelper;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ValvinorIabHelperTest {
	private static final String LUA_CALL = "callLuaGlobalFunctionWithString(google_play_order_request, ";

	@After
	public void answerUnpaid() {
		IabHelper.answerPaidForTest(false);
	}

	/** Starts the app (ValvinorSdkInit sets the helper up) and buys sku through the web page's call. */
	private void buyThroughWebPage(String orderId, String sku) {
		Robolectric.buildActivity(AppActivity.class).setup();
		assertTrue(ValvinorIabHelper.instance().isSetupDone());
		Intent page = new Intent().putExtra("URL", "about:blank");
		// about:blank loads nothing; only the page's callGoogleIAB is needed.
		Robolectric.buildActivity(WebViewActivity.class, page).setup().get().callGoogleIAB(orderId, sku);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String log(String tag, String prefix) {
		// Returns the first message under the tag that starts with prefix, or null if none does.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				return item.msg;
			}
		}
		return null;
	}

	@Test
	public void unpaidPurchaseFlowFailsAndNothingReachesLua() {
		buyThroughWebPage("order-1", "chip_1");

		assertNotNull(log("IabPurchaseFlow", "Fail"));
		assertNull(log("IabPurchaseFlow", "success"));
		assertNull(log("Cocos2dxLuaJavaBridge", LUA_CALL));
	}

	@Test
	public void paidPurchaseIsConsumedAndSentToLuaWithDataAndSign() throws Exception {
		IabHelper.answerPaidForTest(true);
		buyThroughWebPage("order-42", "coin_3");

		assertNotNull(log("IabHelper", "Consume coin_3Success"));
		String call = log("Cocos2dxLuaJavaBridge", LUA_CALL);
		assertNotNull(call);
		// Strips the prefix and the closing parenthesis to leave the JSON argument.
		JSONObject json = new JSONObject(call.substring(LUA_CALL.length(), call.length() - 1));
		assertFalse(json.getString("sign").isEmpty());
		JSONObject data = new JSONObject(json.getString("data"));
		assertEquals("coin_3", data.getString("productId"));
		// The order id given to callGoogleIAB comes back as developerPayload.
		assertEquals("order-42", data.getString("developerPayload"));
	}

	@Test
	public void setupIsNotDoneBeforeInitHelper() {
		assertFalse(new ValvinorIabHelper().isSetupDone());
	}
}
