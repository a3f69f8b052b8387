/*
 * Keeps one ordinary web-page overlay and one banner overlay on top of an Activity, each a WebView
 * inside its own LinearLayout, referenced from static fields. A show call reloads the existing
 * view with a new URL or, when none exists, builds one with script, DOM storage and app cache
 * enabled. That build exposes the Activity to page script as "Client", attaches a web client
 * carrying Lua callback handles and a spinner, and sizes the view through
 * WebViewLayoutParamsFactory. Remove calls tear a pair down and null its fields, so the next show
 * builds afresh. Every method touches views, so calls belong on the UI thread.
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valvinor.texas.R;
import com.valvinor.texas.component.webview.BannerWebClient;
import com.valvinor.texas.component.webview.TexasWebClient;
import com.valvinor.texas.component.webview.WebViewLayoutParamsFactory;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.vo.WebViewHandlerObject;

/**
 * @description webView管理
 * 
 */
public class WebViewManager {
	/**
	 * A non-null layout is the test every method uses to decide whether a normal view exists; view
	 * is assigned and cleared together with it.
	 */
	private static LinearLayout layout = null;
	private static WebView view = null;
	
	private static LinearLayout bannerLayout = null;
	private static WebView bannerView = null;
	
	private static int closeBannerFunc = 0;
	private static int showBannerFunc = 0;
	/**
	 * Lua function handles copied from the message when the normal view is built.
	 */
	private static int closeNormalFunc = 0;
	private static int showNormalFunc = 0;

	/**
	 * 显示普通的webView
	 * @param context
	 * @param msg
	 */
	public static void showNormalWebView(Activity context, WebViewHandlerObject msg)
	{
	    String file_path = msg.url;
		// A non-null URL with an existing view reloads in place. A null URL takes the building
		// branch even when a view exists, which replaces both static references.
		if (layout != null && file_path != null) {
			Log.v("verber", "load " + file_path);
			// Stops any page still loading before the new URL starts.
			view.stopLoading();
			view.loadUrl(file_path);
		} else {
			Log.v("versor", "load file " + file_path);
			view = new WebView(context);
			view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			view.setBackgroundColor(Color.TRANSPARENT);
			// 加载JS方式
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setDomStorageEnabled(true);
			view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			// 8192 * 1024 = 8,388,608 bytes, an 8 MB app cache limit.
			view.getSettings().setAppCacheMaxSize(8192 * 1024);
			view.getSettings().setAllowFileAccess(true);
			view.getSettings().setAppCacheEnabled(true);
			// Exposes the Activity object to page script under the global name Client; on API 17
			// and later only its @JavascriptInterface methods are reachable.
			view.addJavascriptInterface(context, "Client");
			TexasWebClient webClient = new TexasWebClient();
			// The client receives the Lua close and show handles and the Activity.
			webClient.luaCloseViewFunc = msg.handleCloseLuaFunc;
			webClient.luaShowViewFunc = msg.handleShowLuaFunc;
			closeNormalFunc = msg.handleCloseLuaFunc;
			showNormalFunc = msg.handleShowLuaFunc;
			webClient.context = context;
			view.setWebViewClient(webClient);
			view.loadUrl(file_path);
			layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.LayoutParams pa = WebViewLayoutParamsFactory
					.getWebViewLayoutParams(msg.webViewType, layout,
							AppActivity.screenWidth, AppActivity.screenHeight);
			// The layout is added over the existing content at wrap-content size; the WebView
			// inside it then takes the factory size for msg.webViewType and the screen dimensions.
			context.addContentView(
					layout,
					new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.addView(view, pa);

			// The spinner becomes a child of the WebView itself, so removeAllViews at teardown
			// removes it; the client also keeps a reference to it.
			final ProgressBar mProgressBar = new ProgressBar(context);
			// 设置ProgressBar样式
			mProgressBar.setIndeterminateDrawable(context.getResources()
					.getDrawable(R.drawable.progressbar));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			// 设置ProgressBar的位置
			view.setPadding(pa.width / 2 - 42, pa.height / 2 - 85,
					view.getPaddingRight(), view.getPaddingBottom());
			// The padding set just above offsets the spinner from the view's top-left corner: for
			// an 800 x 600 view that is 358 px left and 215 px top.
			view.addView(mProgressBar, lp);
			webClient.progressBar = mProgressBar;
		}
	}
	
	/**
	 * Same build-or-reload logic as the normal view, except that the reload skips stopLoading, the
	 * size always comes from factory type 6, and the Lua handles go only to the client.
	 */
	public static void showBannerWebView(Activity context, WebViewHandlerObject msg)
	{
		Log.e("BannerWebView", "showBannerWebView");
	    String file_path = msg.url;
		if (bannerLayout != null && file_path != null) {
			Log.v("verber", "load " + file_path);
			bannerView.loadUrl(file_path);
		} else {
			Log.v("versor", "load file " + file_path);
			bannerView = new WebView(context);
			bannerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			bannerView.setBackgroundColor(Color.TRANSPARENT);
			// 加载JS方式
			bannerView.getSettings().setJavaScriptEnabled(true);
			bannerView.getSettings().setDomStorageEnabled(true);
			bannerView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			bannerView.getSettings().setAppCacheMaxSize(8192 * 1024);
			bannerView.getSettings().setAllowFileAccess(true);
			bannerView.getSettings().setAppCacheEnabled(true);
			bannerView.addJavascriptInterface(context, "Client");
			BannerWebClient webClient = new BannerWebClient();
			webClient.luaCloseViewFunc = msg.handleCloseLuaFunc;
			webClient.luaShowViewFunc = msg.handleShowLuaFunc;
			webClient.context = context;
			
		
			bannerView.setWebViewClient(webClient);
			bannerView.loadUrl(file_path);
			bannerLayout = new LinearLayout(context);
			bannerLayout.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.LayoutParams pa = WebViewLayoutParamsFactory
					.getWebViewLayoutParams(6,
							bannerLayout,  AppActivity.screenWidth, AppActivity.screenHeight);
			context.addContentView(
					bannerLayout,
					new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			bannerLayout.addView(bannerView, pa);
			
			final ProgressBar mProgressBar = new ProgressBar(context);
			// 设置ProgressBar样式
			mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.progressbar));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The 80 px margins sit on the spinner's own params, which it carries because addView
			// is called without explicit params.
			lp.setMargins(80, 80, 80, 80);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setLayoutParams(lp);
			bannerView.addView(mProgressBar);
			// 设置ProgressBar的位置
			bannerView.setPadding(pa.width / 2 - 42, pa.height / 2 - 95,
					bannerView.getPaddingRight(), bannerView.getPaddingBottom());
			// The padding above puts the spinner at width/2 - 42 and height/2 - 95, e.g. 358 and
			// 205 for an 800 x 600 banner.
			webClient.progressBar = mProgressBar;
		}
	}

	/**
	 * 显示全屏的WebView
	 * @param context
	 * @param fullScreenView
	 * @param fullScreenLayout
	 * @param msg
	 */
	public static void showFullScreenWebView(Context context,
			WebView fullScreenView, LinearLayout fullScreenLayout, Message msg) {
	}
	/**
	 * 隐藏顯示WebView
	 */
	public static void setNormalWebViewVisible(int visiblity)
	{
		// The test is on layout, but only the WebView's visibility changes, and the layout stays
		// attached.
		if(layout != null)
		{
			view.setVisibility(visiblity);
		}
	}
	/**
	 * 清除webview
	 */
	public static void removeNormalWebView() {
		// Teardown order: stop loading, drop child views such as the spinner, clear the cache
		// including disk files, detach from the layout, and destroy. Only then is the layout
		// removed from the Activity. Destroy comes after detaching because a WebView should be out
		// of the view hierarchy before it is destroyed.
		if (layout != null) {
			view.stopLoading();
			view.removeAllViews();
			view.clearCache(true);
			layout.removeAllViews();
			view.destroy();
			((ViewGroup) layout.getParent()).removeView(layout);
			// Nulling both makes the next show build a fresh view instead of loading into a
			// destroyed one.
			view = null;
			layout = null;
		}
	}
	
	
	/**
	 * Mirrors removeNormalWebView for the banner pair, so showBannerWebView rebuilds on its next
	 * call.
	 */
	public static void removeBannerWebView() {
		if (bannerLayout != null) {
			bannerView.stopLoading();
			bannerView.removeAllViews();
			bannerView.clearCache(true);
			bannerLayout.removeAllViews();
			bannerView.destroy();
			((ViewGroup) bannerLayout.getParent()).removeView(bannerLayout);
			bannerView = null;
			bannerLayout = null;
		}
	}
	
}
