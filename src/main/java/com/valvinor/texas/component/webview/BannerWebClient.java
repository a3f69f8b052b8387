/*
 * Routes in-page navigation of a banner web view by matching each URL, by substring, against a
 * chain of "Do=" commands. A matched command either calls back into Lua on the Cocos2d-x GL
 * thread, hands the URL to the SDK token interface, or falls through to loading it in the same
 * view. The owner must set context to the hosting AppActivity before any command URL arrives,
 * because every Lua branch casts it; the owner may also set the two Lua function handles and
 * progressBar. Page start and page finish toggle both the optional ProgressBar and, when the host
 * is a WebViewActivity, that activity's own progress view.
 */
package com.valvinor.texas.component.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valvinor.texas.interfaces.ValvinorJSGetTokenInterface;
import com.valvinor.texas.manager.SDKInterfaceManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class BannerWebClient extends WebViewClient {

	/**
	 * Optional spinner that is shown on page start and hidden on finish; nothing happens to it
	 * while it is null.
	 */
	public ProgressBar progressBar = null;

	public Activity context;

	/**
	 * Lua function handles registered through the Cocos2d-x bridge; a value of 0 means none is
	 * set, and the matching callback is then skipped.
	 */
	public int luaShowViewFunc = 0;
	public int luaCloseViewFunc = 0;

	public BannerWebClient(){
		super();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {

		Log.v("WeiboWebViewClient", "url:" + url);

		// Branches are tried in order with contains(), so the first match wins: a URL holding both
		// Do=BackToClient and Do=OpenActivityPage only closes the Lua view. Returning false lets
		// the WebView load the URL itself.
		if(url.contains("Do=BackToClient")){
			if (this.luaCloseViewFunc != 0){
				AppActivity app = (AppActivity)context;

				// The Lua call is posted to the GL thread, where Lua state is used, rather than
				// made from the WebView callback thread.
				app.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCloseViewFunc,"");
					}
				});
			}
			//close lua view
			return false;
		}else if(url.contains("Do=ReturnToFirstPage")){
			//goto main scene of first page
			AppActivity app = (AppActivity)context;
			app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// Calls a Lua global by name, so this branch needs no registered handle.
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("go_to_first_page", "");
				}
			});
			return false;
		}else if(url.contains("Do=OpenActivityPage")){
			Log.e("DEBUG", "open activity page");
			//show lua ui
			Log.e("DEBUG", "open activity page");

			//cut title parameter from url

			String title = WebViewUtils.getParamValueFromUrl("Title",url,"&");

			JSONObject json = new JSONObject();
			try {
				json.put("title", title);
				json.put("url", url);
			}catch (Exception e){
				Log.e("PokerJson", e.getMessage());
			}

			if (this.luaShowViewFunc != 0){
				//activity page
				final String str = json.toString();
				AppActivity app = (AppActivity)context;
				app.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowViewFunc,str);

					}
				});
			}
			// Returning true consumes the navigation, so this page is never loaded in the view and
			// is only handed to Lua.
			return true;
		}else if(url.contains("Do=OpenActivityCharge")){
			//activity charge chip
			AppActivity app = (AppActivity)context;
			app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("open_charge_dialog", "");
				}
			});
			return false;

		}else if(url.contains("Do:shareWechat")){
			// Share commands are consumed without any action.
			return true;
		}else if(url.contains("Do:shareFriends")){
			return true;
		}


		else if(url.contains("Do=StartXsollaSDK")){
				Log.e("WeiboWebViewClient", "Do=StartXsollaSDK=" + url);
				Log.e("process", "StartXsollaSDK--url" + url);
				// Payment commands send the full URL to the SDK implementation and close the Lua
				// banner, then fall through to the shared loading code below.
				get_url_token(url);

				if (view != null){
					close_lua_banner();
				}

		}else if(url.contains("Do=DoMocopay")){
			Log.e("WeiboWebViewClient", "Do=DoMocopay" + url);
				Log.e("process", "SouhuPay--url" + url);
				get_url_token(url);

				if (view != null){
					close_lua_banner();
				}

		}else if(url.contains("Do=DoFortumo")){
			Log.e("WeiboWebViewClient", "Do=DoFortumo" + url);
				get_url_token(url);
				if (view != null){
					close_lua_banner();
				}
		}else if(url.contains("Do=SouhuPay")){
			Log.e("WeiboWebViewClient", "Do=SouhuPay" + url);
				get_url_token(url);
				if (view != null){
					close_lua_banner();
				}
		}else if(url.contains("Do=HwmlPay")){
			Log.e("WeiboWebViewClient", "Do=HwmlPay" + url);
				get_url_token(url);
				if (view != null){
					close_lua_banner();
				}
		}

		// Every URL that no branch returned for reaches this point, including the payment ones; it
		// shows progress, loads the URL in this same view and consumes the navigation.
		if (context instanceof WebViewActivity){
			((WebViewActivity)context).showProgress();
		}


		view.loadUrl(url);
		return true;
	}


	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// reject pages with invalid certificates
		handler.cancel();
	}




	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.v("WeiboWebViewClient",
				"onPageStarted url = " + url + "\n" + "threadid = " + Thread.currentThread().getId());

		// Command URLs are only logged here because the real work happens in
		// shouldOverrideUrlLoading; the empty branches keep later checks from matching them.
		if(url.contains("Do=BackToClient")){

		}else if(url.contains("Do=ReturnToFirstPage")){

		}else if(url.contains("Do=OpenActivityPage")){
			Log.e("DEBUG", "open activity page");

		}else if(url.contains("Do=OpenActivityCharge")){
			Log.e("DEBUG", "open activity charge");
		}

		if (context instanceof WebViewActivity){
			((WebViewActivity)context).showProgress();
		}

		if (progressBar!=null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		super.onPageStarted(view, url,favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.v("WeiboWebViewClient", "onPageFinished url = " + url);

		if (context instanceof WebViewActivity){
			((WebViewActivity)context).hideProgress();
		}

		if (progressBar!=null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		super.onPageFinished(view, url);

	}

	/**
	 * Behaves like the BackToClient branch and does nothing while luaCloseViewFunc is 0.
	 */
	public void	close_lua_banner(){
		if (this.luaCloseViewFunc != 0){
			AppActivity app = (AppActivity)context;

			app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCloseViewFunc,"");
				}
			});
		}
	}

	/**
	 * The SDK implementation returned by SDKInterfaceManager must implement
	 * ValvinorJSGetTokenInterface, or this cast throws ClassCastException.
	 */
	public void  get_url_token(String url){
		ValvinorJSGetTokenInterface call = (ValvinorJSGetTokenInterface)SDKInterfaceManager.getInterfaceImpl();
		call.get_jsp_dataUrl(url);
	}
}
