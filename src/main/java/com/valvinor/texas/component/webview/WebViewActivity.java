/*
 * Full-screen activity hosting one WebView, which opens the URL passed in the "URL" intent extra.
 * TexasWebClient handles navigation, and the activity itself is exposed to page JavaScript under
 * the name "Client". The bridge methods closeWebPage, openActivityCharge and callGoogleIAB end in
 * onClosePage, which clears the view's state and finishes the activity. Calls that touch the view
 * are posted with runOnUiThread, since JavaScript-interface methods run off the main thread while
 * WebView and view changes must run on it.
 */
package com.valvinor.texas.component.webview;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvinor.texas.R;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;
import com.valvinor.texas.manager.SDKInterfaceManager;

import java.net.URLDecoder;

public class WebViewActivity extends ValvinorTexasActivity implements WebViewJSCallInterface {


	private WebView webView;
	private View progressBar;
	private String loadUrl;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.webview);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
		// The application cache is capped at 8 MB, that is 1024 * 1024 * 8 bytes.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		webView.getSettings().setAllowFileAccess(true);

		webView.getSettings().setAppCacheEnabled(true);// 应用可以有缓存

		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// Every @JavascriptInterface method of this activity becomes callable from page script as
		// Client.<name>.
		webView.addJavascriptInterface(this,"Client");

		// These calls repeat the settings made above with the same values.
		webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		webView.getSettings().setAllowFileAccess(true);

		webView.getSettings().setAppCacheEnabled(true);// 应用可以有缓存

		progressBar = findViewById(R.id.show_request_progress_bar);

		// The activity must be started with extras; if getExtras() returns null this line throws,
		// and a missing "URL" key gives a null URL.
		loadUrl = this.getIntent().getExtras().getString("URL");

		// Pointing the client's context at this activity lets its page callbacks drive
		// showProgress and hideProgress.
		TexasWebClient webclient = new TexasWebClient();
		webclient.context = this;
		webView.setWebViewClient(webclient);


		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(loadUrl);
			}
		});

	}


	/**
	 * The change is posted to the UI thread because callers include WebView callbacks and bridge
	 * code that may run on other threads.
	 */
	public void showProgress(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});

	}

	public void hideProgress(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}
	@Override protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history, and only when no history is left does the key fall
		// to default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) { // back key：返回操作
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.goBack();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onClosePage(){
        Log.e("process","onClosePage");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Stops loading and wipes the view, form data, history and cache, including disk
				// files, before finishing, so the WebView keeps nothing of this page.
				webView.stopLoading();
				webView.clearView();
				webView.clearFormData();
				webView.clearHistory();
				webView.clearCache(true);
				WebViewActivity.this.finish();
			}
		});
	}

	@JavascriptInterface
	public void callGoogleIAB(String order_id, String pf_itemname){
		Log.e("process","callGoogleIAB");
        // The purchase is passed to the SDK implementation, which must also implement
        // WebViewJSCallInterface, and the page closes right after.
        WebViewJSCallInterface  call = (WebViewJSCallInterface)SDKInterfaceManager.getInterfaceImpl();
		call.callGoogleIAP(order_id, pf_itemname);
        //close web view
		onClosePage();
	}

	@Override
	public void pageCall(Object objects) {
	}

	@Override
	@JavascriptInterface
	public void closeWebPage() {
		this.onClosePage();
        Log.e("WebViewActivity","closeWebPage");
	}

	@Override
	@JavascriptInterface
	public void callGoogleIAP(String order_id, String pf_itemname) {
	}

	@Override
	@JavascriptInterface
	public void openActivityPage(String title, int text_id) {
        Log.e("WebViewActivity","openActivityPage");
	}

	@Override
	@JavascriptInterface
	public void openActivityCharge() {
        Log.e("WebViewActivity","openActivityCharge");
		this.onClosePage();

	}


	@Override
    public void handleSDKCase(String name, String param, WebView view) {

		Log.v("WeiBoWebViewClient", "handleSDKCase");
		String[] mainProp = param.split("\\|");
		int len = mainProp.length;
		Log.v(name, "urlParams.length " + len);
		String iconUrl = "";
		String imageUrl = "";
		String text = "";
		String desc = "";

		boolean bNeedFresh = false;


		for (int i = 0; i < len; i++) {
			String[] params = mainProp[i].split(":", 2);

			Log.v(name, i + "params.length " + params.length);

			// each entry is "key:value"
			if (params.length > 1) {

				Log.v(name, i + "  " + params[0] + " | " + params[1]);

				// Keys are matched with contains() and each check runs independently, so one key
				// can fill several fields: "iconurl" sets both iconUrl and imageUrl. Later entries
				// overwrite earlier ones.
				if (params[0].contains("url")) {
					iconUrl = params[1];
				}

				if (params[0].contains("icon")) {
					imageUrl = params[1];
				}

				//decode text parmas
				if (params[0].contains("text")) {
					try {
						// text and desc arrive URL-encoded, so "Hi%20there" becomes "Hi there"; on
						// a decode error the field keeps its previous value.
						text = URLDecoder.decode(params[1], "UTF-8");
					} catch (Exception e) {
						Log.v("Exception", e.getMessage());
					}
				}

				//decode desc
				if (params[0].contains("desc")) {
					try {
						desc = URLDecoder.decode(params[1], "UTF-8");
					} catch (Exception e) {
						Log.v("Exception", e.getMessage());
					}
				}


				if (params[0].contains("fresh")) {
					bNeedFresh = true;
				}
			}
		}


		// The parsed fields are only logged.
		Log.v("UrlInfo", "UrlInfo :" + iconUrl + text + imageUrl + desc);
	}

	/**
	 * The reload is posted to the UI thread, where WebView calls must run.
	 */
	public  void  reloadWebView(){
		  runOnUiThread(new Runnable() {
			  @Override
			  public void run() {
					webView.reload();
			  }
		  });
	  }

	@Override
	@JavascriptInterface
	public void showExpressCharge() {

		// Closes the page first through the same path as the JavaScript closeWebPage call.
		closeWebPage();

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}

		});
	}

	@Override
	public void callInUIThread(Runnable run) {
		runOnUiThread(run);
	}

}
