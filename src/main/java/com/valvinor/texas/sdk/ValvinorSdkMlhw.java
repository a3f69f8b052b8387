/*
 * Implements the SDK, token and web-call interfaces with one concrete SDK setup. initInterface
 * runs a static start-up that, keyed on DeviceInfo.get_app_id(), starts DolphinAppTrack, Google
 * Play billing, DalveVio, AppsFlyer, Google Analytics and Commplatform, keeping the Activity in a
 * static field. Purchases flow from callGoogleIAP into ValvinorIabHelper, results return through
 * activityResultHandler, and completed purchases reach Lua as JSON on the GL thread. The lifecycle
 * and web-page hooks have empty bodies.
 */
package com.valvinor.texas.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import com.appsflyer.AppsFlyerLib;
import com.mimeren.sdk.DolphinAppTrack;
import com.dalvevio.DalveVio;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valvinor.texas.iab.IGooglePlayPaymentCallback;
import com.valvinor.texas.iab.impl.ValvinorIabHelper;
import com.valvinor.texas.interfaces.SDKInterface;
import com.valvinor.texas.interfaces.ValvinorJSGetTokenInterface;
import com.valvinor.texas.interfaces.WebViewJSCallInterface;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.entry.AppInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.Const;
import org.cocos2dx.lua.DeviceInfo;
import org.json.JSONObject;

public class ValvinorSdkMlhw implements SDKInterface, ValvinorJSGetTokenInterface, WebViewJSCallInterface
{
	/**
	 * Set by ValvinorSdkInit before anything reads it; the Google Play and Commplatform setup both
	 * use it.
	 */
	public static Activity texasActivity;
	public static void ValvinorSdkInit(Activity activity)
	{
		String dol_AppId;
		// App id "623" gets its own tracking id, while ids 625 and 650 skip Dolphin tracking
		// entirely. For example, id 650 picks the generic id but never uses it.
		if (DeviceInfo.get_app_id().equals("623")) {
			dol_AppId = "YOUR_DOLPHIN_APP_ID_623";
		} else {
			dol_AppId = "YOUR_DOLPHIN_APP_ID";
		}
		if (!DeviceInfo.get_app_id().equals("625")&&!DeviceInfo.get_app_id().equals("650")) {
			DolphinAppTrack dt = new DolphinAppTrack(activity, dol_AppId);
			dt.doAppTrack();
		}
		
		// Must be assigned before ValvinorInitGooglePlay, which passes this field to the billing
		// helper.
		texasActivity = activity;
		ValvinorInitGooglePlay();
		
		// 初始化FreeMyCard
		DalveVio.Initialize(texasActivity, true, false); 
		// Worked cases: id 623 skips AppsFlyer, ids 625, 650 and 651 use key A, and any other id
		// uses key B.
		if (!DeviceInfo.get_app_id().equals("623")) 
		{
			///统计
			String af_devKey = "YOUR_APPSFLYER_DEV_KEY_A";
			if (DeviceInfo.get_app_id().equals("625")||DeviceInfo.get_app_id().equals("650")||DeviceInfo.get_app_id().equals("651")) 
			{
				af_devKey = "YOUR_APPSFLYER_DEV_KEY_A";
			} else {
				af_devKey = "YOUR_APPSFLYER_DEV_KEY_B";
			}
			AppsFlyerLib.setAppsFlyerKey(af_devKey);
			AppsFlyerLib.sendTracking(texasActivity.getApplicationContext());
		}
		
		// 获取单例的tracker
  		Tracker tracker = AnalyticsApp.tracker();
  		// After naming the screen DeviceInfo, one analytics event is sent with category
  		// DeviceInfo, action init and label onCreate.
  		Log.e("AnalyticsApp", "AnalyticsApp11"+tracker);
  		// 设置页面名称
  		tracker.setScreenName("DeviceInfo");
  		// 上报数据
  		tracker.send(new HitBuilders.EventBuilder("DeviceInfo", "init").setLabel("onCreate").build());	
  		
  		
		// The listener only logs the finish code, with extra messages for 0 and 1; its other two
		// callbacks do nothing.
		OnInitCompleteListener mOnInitCompleteListener = new OnInitCompleteListener() 
		{

			@Override
			public void finishInitProcess(int finishCode) 
			{
				/* 这里返回的finishCode需要开发者进行主逻辑分类。
				 * 比如返回正常的finishCode如下：
				 * CommplatformResultCode.SUCCESS  通行证初始化成功,
				 * CommplatformResultCode.APP_ID_ERROR	通行证初始化失败,APP_ID非法
				 * CommplatformResultCode.APP_KEY_ERROR 通行证初始化失败,APP_KEY非法
				 * 							返回错误的finishCode举例：				
				 * CommplatformResultCode.NORMAL_ERROR	通行证初始化失败
				 * CommplatformResultCode.NETWORK_FAILED	通行证初始化失败，网络异常
				 * CommplatformResultCode.VERSION_INCOMPATIBLE 通行证初始化失败,版本不兼容
				 * */
				if (finishCode == 0) {
					Log.e("process", "SDK Init...");
				} else if (finishCode == 1) {
					Log.e("process", "强制关闭");	
				}
				Log.e("process", "finishInitProcess=" + finishCode);
			}

			@Override
			public void addCallbackListener(CallbackListener listener) {}

			@Override
			public void destroy() {}

		};
		// The app key follows the app id: 621, 623 and 625 use key A, 651 uses key B, and all
		// others use key C. Every branch parses "0" to the numeric id 0.
		AppInfo appInfo = new AppInfo();

		/*添加开发者信息*/
		/** APP_ID和APP_KEY在酷派开发者平台获取 */
		if (DeviceInfo.get_app_id().equals("621")||DeviceInfo.get_app_id().equals("623")||DeviceInfo.get_app_id().equals("625")) {
			appInfo.setAppId(Integer.parseInt("0"));
			appInfo.setAppKey("YOUR_COMMPLATFORM_APP_KEY_A");	
		} else if (DeviceInfo.get_app_id().equals("651")) {
			appInfo.setAppId(Integer.parseInt("0"));
			appInfo.setAppKey("YOUR_COMMPLATFORM_APP_KEY_B");	
		} else {
			appInfo.setAppId(Integer.parseInt("0"));
			appInfo.setAppKey("YOUR_COMMPLATFORM_APP_KEY_C");	
		}
		
		appInfo.setCtx(texasActivity);
		appInfo.setVersionCheckStatus(0);/*设置自动更新功能 1表示自动更新，0表示不自动更新*/
		
		/********************获取Commplatform的实例并初始化*********************************************************
		* @param Context ctx 将进行初始化的Context实例。通常为sdk调用者的activity
		* @param AppInfo appInfo 应用的信息，包括APP_ID,APP_KEY
		* @param OnInitCompleteListener l 此为结果返回的回调处理类
		*/
		Commplatform.getInstance().init(texasActivity, appInfo, mOnInitCompleteListener);
	}
	/**
	 * Registers the purchase callback with the billing helper, and reads texasActivity, so it must
	 * run after that field is set. On success the callback packs data and sign into JSON and calls
	 * the Lua global google_play_order_request on the GL thread, where cocos2d-x runs Lua.
	 */
	public static void ValvinorInitGooglePlay()
	{
		//google支付
		ValvinorIabHelper.instance().initHelper(texasActivity, new IGooglePlayPaymentCallback(){
			public void getPayData(final String data, final String sign)
			{
				Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--data="+data);
				Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--sign="+sign);
				// org.json's put drops a key whose value is null, so a null sign yields JSON
				// holding only data.
				JSONObject json = new JSONObject();
				try
				{
					json.put("data",data);
					json.put("sign",sign);
				}
				catch (Exception e)
				{
					Log.e(Const.LOGTAG, "" + e.getMessage());
				}
				// AppActivity.context must be a Cocos2dxActivity, or the cast throws
				// ClassCastException.
				final String jsondata = json.toString();	
				((Cocos2dxActivity)(AppActivity.context)).runOnGLThread(new Runnable()
				{
					public void run()
					{			
						Log.e("googlePaySuccessCallback", "googlePaySuccessCallback--callLuaGlobalFunctionWithString=");
						org.cocos2dx.lib.Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("google_play_order_request",jsondata);
					}
				});	
				
			}
		}, true);
	}

	@Override
	public void initInterface(Activity activity) {
		ValvinorSdkInit(activity);
	}

	@Override
	public void activityResultHandler(int requestCode, int resultCode, Intent data) {
		// Forwards every activity result to the billing helper without filtering.
		ValvinorIabHelper.instance().handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void callGoogleIAP(String order_id, String pf_itemname) {
		// Note the argument order: the item name goes first, then the order id.
		ValvinorIabHelper.instance().startEnterPurchaseFlow(pf_itemname, order_id);
	}

	/**
	 * The payment link goes to the web payment provider it names (Xsolla, Mocopay, Fortumo, Souhu, HwmlPay).
	 * Those billing services are not part of this build: the hand-off is logged and nothing is paid.
	 */
	@Override
	public void get_jsp_dataUrl(String dataUrl) {
		Log.e("process", "get_jsp_dataUrl--" + dataUrl);
	}

	@Override
	public boolean onPressBack() {
		// Returns false for every back press.
		return false;
	}

	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onStop(Activity activity) {}

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onPause(Activity activity) {}

	@Override
	public void onSNewIntent(Intent intent) {}

	@Override
	public void onDestroy(Activity activity) {}

	@Override
	public void callInUIThread(Runnable runnable) {}

	@Override
	public void openActivityCharge() {}

	@Override
	public void showExpressCharge() {}

	@Override
	public void handleSDKCase(String webSDKCase, String object, WebView webView) {}

	@Override
	public void openActivityPage(String url, int type) {}

	@Override
	public void closeWebPage() {}

	@Override
	public void pageCall(Object obj) {}
}
