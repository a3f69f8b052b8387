/*
 * Handles navigation for the full-screen WebViewActivity page, matching "Do=" commands by
 * substring in a fixed order much like the banner client. Lua callbacks go through the static
 * AppActivity.context, so the instance context field only serves the progress calls. Unmatched
 * URLs, SendSMS and the two payment commands fall through to loading in the same view with
 * progress shown. Close, first-page and charge commands return false so the WebView loads them
 * itself, while activity-page, express-charge and share commands are consumed.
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

import java.net.URLDecoder;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

public class TexasWebClient extends WebViewClient {

	/**
	 * WebViewActivity sets this to itself; it is used only for the showProgress and hideProgress
	 * callbacks.
	 */
	public Activity context;

	public ProgressBar progressBar = null;

	public int luaShowViewFunc = 0;
	public int luaCloseViewFunc = 0;

	public TexasWebClient(){
		super();
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

		Log.v("WeiboWebViewClient", "url:" + url);

		// With no view there is nothing to load into, so the URL is left to the WebView's default
		// handling.
		if (view == null){
			return false;
		}

		//do operation
		if(url.contains("Do=BackToClient")){
			//back to client
			Log.v("WeiboWebViewClient", "close page");
			if (this.luaCloseViewFunc != 0){
				// Uses the static AppActivity.context rather than the context field, so Lua
				// callbacks reach the game activity even when this client lives in
				// WebViewActivity.
				AppActivity app = (AppActivity)AppActivity.context;
				app.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCloseViewFunc,"");
					}
				});
			}
			return false;
		}else if(url.contains("Do=ReturnToFirstPage")){
			//goto main scene of first page
			AppActivity app = (AppActivity)AppActivity.context;
			app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("go_to_first_page", "");
				}
			});

			return false;
		}else if(url.contains("Do=OpenActivityPage")){
			//Open activity page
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

			// With no registered show function the JSON is built but dropped, and the navigation
			// is still consumed.
			if (this.luaShowViewFunc != 0){
				//activity page
				final String str = json.toString();
				AppActivity app = (AppActivity)AppActivity.context;
				app.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaShowViewFunc,str);
					}
				});
			}
			return true;

		}else if(url.contains("Do=OpenActivityCharge")){
			//Open activity charge
			Log.e("DEBUG", "open activity charge");
			AppActivity app = (AppActivity)AppActivity.context;
			app.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("open_charge_dialog", "");
				}
			});

			return false;

		}else  if(url.contains("Do=showExpressCharge")){
			return true;
		}

		//share
		else if(url.contains("Do:shareWechat")){
			return true;
		}else if(url.contains("Do:shareFriends")){
			return true;
		}else if(url.contains("Do=SendSMS")){
			// For "...&SMSTo=12345&SMSText=Hi%20there", sendTo is "12345" and smsText decodes to
			// "Hi there"; a missing key yields "", and a decode failure leaves smsText as "".
			String sendTo =UrlHelper.getValueWith("SMSTo", url);
			String sms = UrlHelper.getValueWith("SMSText",url);
			String smsText = "";
			try {
				smsText = URLDecoder.decode(sms, "UTF-8");
			} catch (Exception e) {
				Log.v("Exception", e.getMessage());
			}

			// The values are only logged, after which the branch falls through and loads the URL.
			Log.v("SMS","SMSTO "+sendTo+"SMSText = "+smsText);
		}

		//pay

		//xsolla
		else if(url.contains("Do=StartXsollaSDK")){
			Log.e("WeiboWebViewClient", "Do=StartXsollaSDK=" + url);
			Log.e("process", "SouhuPay--url" + url);
			// Payment URLs go to the SDK token interface; unlike the banner client, nothing is
			// closed, and the page still loads below.
			get_url_token(url);

		}else if(url.contains("Do=DoMocopay")){
			Log.e("WeiboWebViewClient", "Do=DoMocopay" + url);
			Log.e("process", "SouhuPay--url" + url);
			get_url_token(url);
		}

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

		if(url.contains("Do=ReturnToFirstPage")){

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
	 * The SDK implementation must also implement ValvinorJSGetTokenInterface, or this cast throws
	 * ClassCastException.
	 */
	public void  get_url_token(String url){
		ValvinorJSGetTokenInterface call = (ValvinorJSGetTokenInterface)SDKInterfaceManager.getInterfaceImpl();
		call.get_jsp_dataUrl(url);
	}

}
