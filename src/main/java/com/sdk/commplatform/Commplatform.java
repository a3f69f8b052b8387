/*
 * Loads the SDK implementation on the first call that has a Context, then relays game calls such
 * as login, payment, bundle and gift queries to it. startContext loads the native library and
 * initializes SdkUtils. It then builds a class loader over the SDK file path, creates the
 * implementation and analytics objects, and copies the loader, resources and analytics helper into
 * static fields of the proxy activity and service classes. All state is static, so every caller of
 * getInstance shares one loaded implementation. Analytics events and caught exceptions go to the
 * loaded GAUtils only when it exists, and the init methods start analytics before forwarding.
 */
package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sdk.commplatform.MiscCallbackListener.OnLoginProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.MiscCallbackListener.OnSessionInvalidListener;
import com.sdk.commplatform.MiscCallbackListener.OnSwitchAccountListener;
import com.sdk.commplatform.PageCallbackListener.OnPauseCompleteListener;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.BundleInfo;
import com.sdk.commplatform.entry.BundleList;
import com.sdk.commplatform.entry.BuyInfo;
import com.sdk.commplatform.entry.LoginStatus;
import com.sdk.commplatform.entry.MyBundleInfo;
import com.sdk.commplatform.entry.MyBundleList;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;
import com.sdk.commplatform.entry.PayResultInfo;
import com.sdk.commplatform.entry.SetEnum;
import com.sdk.commplatform.framework.util.GAUtilsInterface;
import com.sdk.commplatform.framework.util.SdkClassLoader;
import com.sdk.commplatform.framework.util.SdkResources;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.IOException;

/**
 * Facade that forwards every call to a CommplatformInterface loaded at run time through
 * SdkClassLoader. Almost every forwarding method first calls startContext when the loaded instance
 * is still null, then forwards only if loading succeeded. Otherwise it returns a default of -1,
 * null, false or LoginStatus.NotLogin instead of throwing.
 */
public class Commplatform implements CommplatformInterface {

	/**
	 * Passed to classLoader.loadClass in startContext and created with newInstance. The class
	 * needs a no-arg constructor and must implement CommplatformInterface; otherwise the cast or
	 * the creation throws, the exception is only logged, and commplatform stays as it was.
	 */
	private static final String commplatformClassName = "com.sdk.commplatform.dynamic.android.Commplatform";
	/**
	 * Loaded the same way and cast to GAUtilsInterface.
	 */
	private static final String gaUtilsClassName = "com.sdk.commplatform.dynamic.android.utils.GAUtils";
	private static String logTag = "Commplatform";
	/**
	 * Stays null until startContext loads commplatformClassName successfully; every null check in
	 * this class depends on that.
	 */
	private static CommplatformInterface commplatform = null;
	/**
	 * Loaded in startContext alongside commplatform, so it is null whenever that load failed;
	 * reportException and reportEvent then do nothing.
	 */
	private static GAUtilsInterface gaUtils=null;
	/**
	 * Eager singleton returned by getInstance; it holds no state of its own, because every field
	 * is static.
	 */
	private static Commplatform instance = new Commplatform();
	/**
	 * Replaced on every startContext run and copied into each proxy class.
	 */
	private static ClassLoader classLoader = null;
	private static String sdkName = "gamesdk";
	/**
	 * Cleared by startContext when loading the native library fails.
	 */
	public static boolean isLoad = true;
	
	/**
	 * SdkUtils.init may throw IOException. startContext catches and logs it, then still builds the
	 * class loader.
	 */
	private static void initSdk(Context context) throws IOException {
		SdkUtils.init(context, sdkName, "");
	}
	
	/**
	 * Also prints the stack trace. Callers print it too, so a trace can appear twice when
	 * analytics is loaded.
	 */
	private static void reportException(final Context context, final Exception ex){
		if(gaUtils != null){
			gaUtils.SubmitCaughtException(context, ex, true);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Silently skipped while gaUtils is null, for example before any startContext run.
	 */
	private static void reportEvent(String category, String action, String label) {
		if(gaUtils != null){
			gaUtils.SubmitEvent(category, action, label);
		}
	}

	/**
	 * Does nothing when the GAUtils class failed to load. The track id is element 0 of the list
	 * read from the SDK file.
	 */
	private static void initGA(Context context) {
		if (gaUtils == null) {
			return;
		}
		String trackId = SdkUtils.readConfigGA(SdkUtils.getSDKFilePath()).get(0);
		Log.i(logTag, "trackId:" + trackId);

		gaUtils.InitGA(context, trackId);
	}

	
	/**
	 * Returns the same object every time; loading waits until a method that takes a Context runs.
	 */
	public static Commplatform getInstance()
	{
		return instance;
	}

	/**
	 * Capitalized alias for enterSetting, with the same lazy loading and -1 default.
	 */
	public int EnterSetting(SetEnum type, Context context)
	{
		return enterSetting(type, context);
	}
	
	@Override
	public int GuestRegist(Context context, String guestPrefix,
			OnLoginProcessListener listener) {
		// -1 is returned when nothing is loaded; callers cannot tell it apart from a -1 returned
		// by the implementation.
		int result = -1;

		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				// The exception is reported and swallowed here. If it was thrown after
				// startContext had already assigned commplatform, the call below still forwards.
				reportException(context, ex);

				ex.printStackTrace();

			}
		}
		// A separate check rather than an else, because startContext may have set commplatform
		// before it failed at a later step.
		if (commplatform != null) {
			result = commplatform.GuestRegist(context, guestPrefix, listener);
			Log.i(logTag, "GuestRegist res = " + result);

		}
		return result;
	}

	@Override
	public void Init(int debugmode, AppInfo appinfo,
			CallbackListener<Integer> listener) {
		// A failed load makes the listener receive COM_PLATFORM_ERROR_FORCE_CLOSE with entry
		// COM_PLATFORM_ERROR_PARAM, and GA and the forwarded Init are then skipped.
		if (commplatform == null) {
			try {
				// appinfo is dereferenced here and again by initGA, so a null appinfo throws
				// NullPointerException before anything is forwarded.
				startContext(appinfo.ctx);
			} catch (Exception ex) {
				Log.d(logTag, "Init Exception:" + ex.toString());
				reportException(appinfo.ctx,ex);

				ex.printStackTrace();

				if (listener != null) {
					listener.callback(ErrorCode.COM_PLATFORM_ERROR_FORCE_CLOSE, ErrorCode.COM_PLATFORM_ERROR_PARAM);
				}

				// Returns on any exception, even one thrown after commplatform was assigned, so
				// Init never forwards on a failed startContext, unlike the non-init methods.
				return;

			}

		} 

		// Runs on every Init call, not only the first, and before the implementation's Init, so
		// the track id is read from the SDK file each time.
		initGA(appinfo.ctx);
		
		if (commplatform != null) {
			commplatform.Init(debugmode, appinfo, listener);
			Log.i(logTag, "Init");

		} 
         
	}
	
	/**
	 * Same loading, failure callback and GA steps as Init, but forwards to InitGameShell instead.
	 */
	@Override
	public void InitGameShell(int debugmode, AppInfo appinfo,
			CallbackListener<Integer> listener){
		if (commplatform == null) {
			try {
				startContext(appinfo.ctx);
			} catch (Exception ex) {
				Log.d(logTag, "Init Exception:" + ex.toString());
				reportException(appinfo.ctx,ex);

				ex.printStackTrace();

				if (listener != null) {
					listener.callback(ErrorCode.COM_PLATFORM_ERROR_FORCE_CLOSE, ErrorCode.COM_PLATFORM_ERROR_PARAM);
				}

				return;

			}

		} 

		initGA(appinfo.ctx);
		
		if (commplatform != null) {
			commplatform.InitGameShell(debugmode, appinfo, listener);
			Log.i(logTag, "Init");

		} 
		
	}

	@Override
	public void Login(Context context, OnLoginProcessListener listener) {
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();

			}
		}
		if (commplatform != null) {
			commplatform.Login(context, listener);
			Log.i(logTag, "Login");

		}
	}

	@Override
	public void Logout(int type, Context context) {
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();

			}
		}
		if (commplatform != null) {
			commplatform.Logout(type, context);
			Log.i(logTag, "Logout");
		}
	}

	@Override
	public void SearchPayResultInfo(String OrderID, Context context,
			CallbackListener<PayResultInfo> listener) {
		if (commplatform == null) {
			try {
				startContext(context);

			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			commplatform.SearchPayResultInfo(OrderID, context, listener);
			Log.i(logTag, "SearchPayResultInfo");
		}
	}
	
	/**
	 * Capitalized alias for setDebugMode, so it also does nothing before loading.
	 */
	public void SetDebugMode(int mode)
	{
		setDebugMode(mode);
	}
	
	/**
	 * Capitalized alias for setScreenOrientation, with the same silent skip before loading.
	 */
	public void SetScreenOrientation(final int orientation)
	{
		setScreenOrientation(orientation);
	}

	@Override
	public int UniPay(BuyInfo buyinfo, Context context,
			OnPayProcessListener listener) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			// The result comes straight from the implementation; the purchase outcome reaches only
			// the listener.
			result = commplatform.UniPay(buyinfo, context, listener);
			Log.i(logTag, "UniPay res = " + result);
		}
		return result;
	}
	
	@Override
	public int UniPayAsyn(BuyInfo buyinfo, Context context, final OnPayProcessListener listener) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			result = commplatform.UniPayAsyn(buyinfo, context, listener);
			Log.i(logTag, "UniPayAsyn res = " + result);
		}
		return result;
	}
	
	/**
	 * Capitalized alias for uniPayForCoin.
	 */
	public int UniPayForCoin(String appId, int cost, String appInfo, Context context)
	{
		return uniPayForCoin(appId, cost, appInfo, context);
	}

	@Override
	public int buyApp(Context context,final CallbackListener<Integer> listener) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			result = commplatform.buyApp(context, listener);
			Log.i(logTag, "buyApp res = " + result);
		}
		return result;
	}

	@Override
	public int checkAppSubscription(Context context, final CallbackListener<Integer> listener){
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			result = commplatform.checkAppSubscription(context, listener);
			Log.i(logTag, "checkAppSubscription res = " + result);
		}
		return result;
	}

	@Override
	public void checkPaySuccess(String orderId, Context context, final CallbackListener<Boolean> listener){
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			commplatform.checkPaySuccess(orderId, context, listener);
			Log.i(logTag, "checkPaySuccess");
		}
	}

	@Override
	public void checkVersion(String version, String versionCode, Activity act) {
    	      // The Activity serves as the Context for loading and for exception reporting.
    	      if (commplatform == null) {
    	                try{
    	                    startContext(act);
    	                }
    	                catch(Exception ex) {
                                reportException(act, ex);
    	                        ex.printStackTrace();
    				  
    			     }  
    		} 
    	      if(commplatform != null){
		           	commplatform.checkVersion(version, versionCode, act);
    	                Log.i(logTag, "checkVersion");
    	    	
    	   }
	}


	
	@Override
	public void destroy() {
		if(commplatform != null)
		{
			commplatform.destroy();
			Log.i(logTag, "destroy");
		}
	}

	@Override
	public int enterSetting(SetEnum settingType, Context context) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);
				ex.printStackTrace();

			}
		}
		if (commplatform != null) {

			result = commplatform.enterSetting(settingType, context);
			Log.i(logTag, "enterSetting res = " + result);
		}

		return result;
	}

	@Override
	public int enterUserSetting(int appId, Context context) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context, ex);
				ex.printStackTrace();

			}
		}
		if (commplatform != null) {

			result = commplatform.enterUserSetting(appId, context);
			Log.i(logTag, "enterUserSetting res = " + result);
		}

		return result;
	}

	@Override
	public void gameResumeOrExit(Context context,
			final CallbackListener<Integer> ResumeListener,
			final CallbackListener<Integer> ExitListener) {
		// Both listeners are passed through unchanged; when loading fails, neither is called back
		// here.
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();

			}
		}
		if (commplatform != null) {
			commplatform.gameResumeOrExit(context, ResumeListener, ExitListener);
			Log.i(logTag, "exit");

		}
	}

	/**
	 * Getters like this never trigger startContext; before the first loading call they return the
	 * default.
	 */
	@Override
	public int getAppId() {
		int result = -1;
		if (commplatform != null) {
			result = commplatform.getAppId();
			Log.i(logTag, "getAppId = " + result);
		}
		return result;
	}

	@Override
	public String getAppName() {
		String result = null;
		if (commplatform != null) {
			result = commplatform.getAppName();
			Log.i(logTag, "getAppName = " + result);
		}
		return result;
	}

	@Override
	public int getBundleInfo(Context context,final CallbackListener<BundleList<BundleInfo>> listener){
		// The bundle list arrives only through the listener; the int is the implementation's
		// immediate return code.
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			result = commplatform.getBundleInfo(context, listener);
			Log.i(logTag, "getBundleInfo res = " + result);
		}
		return result;
	}

	@Override
	public LoginStatus getLoginStatus() {
		// NotLogin is what callers see before loading, whatever the real session state.
		LoginStatus result = LoginStatus.NotLogin;
		if (commplatform != null) {
			result = commplatform.getLoginStatus();
			Log.i(logTag, "getLoginStatus = " + result);
		}
		return result;
	}

	@Override
	public String getLoginUin() {
		String result = null;
		if (commplatform != null) {
			result = commplatform.getLoginUin();
			Log.i(logTag, "getLoginUin = " + result);
		}
		return result;
	}

	@Override
	public int getMyBundle(Context context, int type,final CallbackListener<MyBundleList<MyBundleInfo>> listener){
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			result = commplatform.getMyBundle(context, type, listener);
			Log.i(logTag, "getMyBundle res = " + result);
		}
		return result;
	}

	@Override
	public int getMyGift(Context context, int type, final CallbackListener<MyGiftList<MyGiftInfo>> listener) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			result = commplatform.getMyGift(context, type, listener);
			Log.i(logTag, "getMyGift res = " + result);
		}
		return result;
	}

	@Override
	public String getSDKVersion() {
		String result = null;
		if (commplatform != null) {
			result = commplatform.getSDKVersion();
			Log.i(logTag, "getSDKVersion = " + result);
		}
		return result;
	}

	@Override
	public String getSessionId() {
		String result = null;
		if (commplatform != null) {
			result = commplatform.getSessionId();
			// the session id itself is not written to the log
			Log.i(logTag, "getSessionId");
		}
		return result;
	}
	
	@Override
	public void getVirtualBalance(Context context, final CallbackListener<Double> listener){
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			commplatform.getVirtualBalance(context, listener);
			Log.i(logTag, "getVirtualBalance");
		}
	}

	@Override
	public int init(Activity activity, AppInfo appinfo, OnInitCompleteListener listener) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(activity);
			} catch (Exception ex) {

				Log.d(logTag, "init Exception:" + ex.toString());
				reportException(activity,ex);

				ex.printStackTrace();

				if (listener != null) {
					// Only this failure path calls the listener here; on success the
					// implementation's init receives it.
					listener.finishInitProcess(1);
				}
				
				return result; 

			}

		} 

		// GA uses appinfo.ctx, while loading used the activity, so both must be valid.
		initGA(appinfo.ctx);
		
		if (commplatform != null) {
			result = commplatform.init(activity, appinfo,listener);
			Log.i(logTag, "init res = " + result);

		} 
		return result;
	}

	@Override
	public boolean isLogined() {
		boolean result = false;
		if (commplatform != null) {
			result = commplatform.isLogined();
			Log.i(logTag, "isLogined = " + result);
		}
		return result;
	}

	@Override
	public boolean isRestartWhenSwitchAccount() {
		// The boxed Boolean is auto-unboxed on return; false is the default before loading.
		Boolean result = false;
		if (commplatform != null) {
			result = commplatform.isRestartWhenSwitchAccount();
			Log.i(logTag, "isRestartWhenSwitchAccount");
		}
		return result;
	}

	@Override
	public void loginEx(Context context, OnLoginProcessListener listener) {
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();

			}
		}
		if (commplatform != null) {
			commplatform.loginEx(context, listener);
			Log.i(logTag, "loginEx");

		}
		
	}

	@Override
	public void pause(OnPauseCompleteListener listener) {
		if (commplatform == null) {
			try {
				// The Context comes from the listener, so a null listener throws here when loading
				// is needed. The exception handler then calls getContext on it again.
				startContext(listener.getContext());
			} catch (Exception ex) {
				reportException(listener.getContext(),ex);

				ex.printStackTrace();

			}
		}
		if (commplatform != null) {
			commplatform.pause(listener);
			Log.i(logTag, "pause");

		}
	}

	@Override
	public void setDebugMode(int mode) {
		if (commplatform != null) {
			commplatform.setDebugMode(mode);
			Log.i(logTag, "setDebugMode");
		}
	}

	/**
	 * Left empty on purpose: the dex path is pushed into the loaded implementation inside
	 * startContext, not into this facade.
	 */
	@Override
	public void setDexPath(String dexPath) {
	}

	@Override
	public void setOnSessionInvalidListener(OnSessionInvalidListener listener) {
		// Before loading, the listener is not kept, so it must be set again after a loading call.
		if (commplatform != null) {
			commplatform.setOnSessionInvalidListener(listener);
			Log.i(logTag, "setOnSessionInvalidListener");
		}
	}

	@Override
	public void setOnSwitchAccountListener(OnSwitchAccountListener listener) {
		if (commplatform != null) {
			commplatform.setOnSwitchAccountListener(listener);
			Log.i(logTag, "setOnSwitchAccountListener");
		}
	}

	@Override
	public void setResource(SdkResources resources) {
	}

	@Override
	public void setRestartWhenSwitchAccount(boolean restartApp) {

		if (commplatform != null) {
			commplatform.setRestartWhenSwitchAccount(restartApp);
			Log.i(logTag, "setRestartWhenSwitchAccount");
		}
	}

	@Override
	public void setScreenOrientation(int orientation) {
		if (commplatform != null) {
			commplatform.setScreenOrientation(orientation);
			Log.i(logTag, "setScreenOrientation");
		}
	}

	@SuppressWarnings("unchecked")
	public void startContext(Context context) {

		try {
			Log.i(logTag, "System.loadLibrary(GameSDK)");
			// A failure here only clears isLoad; the Java implementation is still loaded after it.
			System.loadLibrary("GameSDK");
		}catch (Exception | UnsatisfiedLinkError e){
			isLoad = false;
			Log.i(logTag, "Load so file failed.");
		}

		Log.i(logTag, "startContext");
		try {
			initSdk(context);
		} catch (IOException e) {
			Log.d(logTag,"exception" + e.getMessage());
		}

		// The path is only logged; the class loader below is built from sdkFilePath alone.
		String optimizedDexOutputPath = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
		String sdkFilePath = SdkUtils.getSDKFilePath();
		Log.d(logTag,sdkFilePath);
		Log.d(logTag, optimizedDexOutputPath);
		// The loader is built after SdkUtils.init and handed to the proxies before any instance is
		// created, so the proxies and both loaded classes share it.
		classLoader = SdkClassLoader.getClassLoader(
				context, sdkFilePath);
		Log.d(logTag, "mClassLoader = " + classLoader);
		ProxyActivity.mClassLoader = classLoader;
		ProxyService.mClassLoader= classLoader;
		ProxyCheckPayService.mClassLoader= classLoader;
		ProxyUSSDService.mClassLoader = classLoader;
		ProxyServicePlusA.mClassLoader = classLoader;
		ProxyServicePlusB.mClassLoader = classLoader;
		ProxyServicePlusC.mClassLoader = classLoader;
		try {
			// Any failure, including a ClassCastException, is only logged, and the previous value
			// of commplatform is kept.
			commplatform = (CommplatformInterface) classLoader
					.loadClass(commplatformClassName).newInstance();
		}catch (Exception e)
		{
			Log.d(logTag, "exception:" + e.getMessage());
		}
		
		try {
			gaUtils =  (GAUtilsInterface) classLoader.loadClass(gaUtilsClassName).newInstance();
		}catch (Exception e)
		{
			Log.d(logTag, "exception:" + e.getMessage());
		}

		// Reports the SDK update outcomes recorded by SdkUtils. This runs after gaUtils is loaded
		// because reportEvent needs it. The buffer text becomes the action and the success flag
		// chooses the label.
		if (SdkUtils.installPkgBuffer != null && SdkUtils.installPkgBuffer.length() != 0) {
			reportEvent("sdkupdate_loadfrominstallpkg_result", SdkUtils.installPkgBuffer.toString(), SdkUtils.isUpdateFromInstallPkgSuccess ? "success" : "failed");
		}
		if (SdkUtils.downloadBuffer != null && SdkUtils.downloadBuffer.length() != 0) {
			reportEvent("sdkupdate_loadfromdownload_result", SdkUtils.downloadBuffer.toString(), SdkUtils.isUpdateFromDownloadSuccess ? "success" : "failed");
		}

	    // The resources go to the implementation and, through getResources, to every proxy class
	    // along with gaUtils.
	    SdkResources resource =	SdkResources.getResources(context, sdkFilePath);
        commplatform.setResource(resource);
        // The implementation gets the SDK file path through setDexPath; this facade's own
        // setDexPath ignores it.
        commplatform.setDexPath(sdkFilePath);
        ProxyActivity.mResource=resource.getResources();
		ProxyActivity.gaUtils = gaUtils;
		ProxyService.mResource=resource.getResources();
		ProxyService.gaUtils = gaUtils;
		
		ProxyCheckPayService.mResource=resource.getResources();
		ProxyCheckPayService.gaUtils = gaUtils;
		
		ProxyUSSDService.mResource = resource.getResources();
		ProxyUSSDService.gaUtils = gaUtils;

		ProxyServicePlusA.mResource = resource.getResources();
		ProxyServicePlusA.gaUtils = gaUtils;

		ProxyServicePlusB.mResource = resource.getResources();
		ProxyServicePlusB.gaUtils = gaUtils;

		ProxyServicePlusC.mResource = resource.getResources();
		ProxyServicePlusC.gaUtils = gaUtils;

	}

	@Override
	public int subscribeBundle(Context context, String appId, String bundleId,final CallbackListener<Integer> listener){
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			// appId and bundleId are forwarded unchanged; the subscription outcome arrives through
			// the listener.
			result = commplatform.subscribeBundle(context, appId, bundleId,listener);
			Log.i(logTag, "subscribeBundle res = " + result);
		}
		return result;
	}

	@Override
	public int uniPayAsyn(BuyInfo buyinfo, Context context,
			final OnPayProcessListener listener) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			// A separate interface method from UniPayAsyn, which differs only in case; each
			// forwards to its own counterpart.
			result = commplatform.uniPayAsyn(buyinfo, context, listener);
			Log.i(logTag, "uniPayAsyn res = " + result);
		}
		return result;
	}
	
	@Override
	public int uniPayForCoin(String appId, int cost, String appInfo, Context context) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			// cost and appInfo reach the implementation unchanged; no check is made here.
			result = commplatform.uniPayForCoin(appId, cost, appInfo, context);
			Log.i(logTag, "uniPayForCoin res = " + result);
		}
		return result;
	}
	
	@Override
	public int userFeedback(Context context) {
		int result = -1;
		if (commplatform == null) {
			try {
				startContext(context);
			} catch (Exception ex) {
				reportException(context,ex);

				ex.printStackTrace();
			}
		}
		if (commplatform != null) {
			// -1 stays the result when loading failed; otherwise the implementation's code is
			// returned as is.
			result = commplatform.userFeedback(context);
			Log.i(logTag, "userFeedback res = " + result);
		}
		return result;
	}

}
