/*
 * Declares the actions a web page's script can trigger in native code: UI-thread work, charge
 * screens, SDK cases, opening or closing pages, and Google Play purchases.
 */
package com.valvinor.texas.interfaces;

import android.webkit.WebView;

/**
 * @description WebView中JS调用的接口
 */
public interface WebViewJSCallInterface {
	public void callInUIThread(Runnable runnable);

	public void openActivityCharge();

	public void showExpressCharge();

	public void handleSDKCase(String webSDKCase, String object, WebView webView);

	public void openActivityPage(String url, int type);

	public void callGoogleIAP(String order_id, String pf_itemname);

	public void closeWebPage();
	
	public void pageCall(Object obj);
}
