package com.sdk.commplatform;

import android.app.Activity;
import android.content.Context;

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
import com.sdk.commplatform.framework.util.SdkResources;

/**
 * Contract for the platform SDK entry points. Most calls are asynchronous and report through a
 * listener. Methods that return an int give a result code, and it should be read against the
 * constants in ErrorCode.
 */
public interface CommplatformInterface {
	
	/**
	 * Logout flag meaning the stored auto-login configuration is reset. It pairs with the value 0
	 * below, so the two flags must stay distinct.
	 */
	public static final int LOGOUT_TO_RESET_AUTO_LOGIN_CONFIG = 1;

	/**
	 * Logout flag meaning the auto-login configuration is kept. A value of 0 is the default for an
	 * int field that was never set, so an unset flag behaves like this one.
	 */
	public static final int LOGOUT_TO_NON_RESET_AUTO_LOGIN_CONFIG = 0;

	/**
	 * The three orientation values 0, 1 and 2 are the full range accepted as the
	 * setScreenOrientation argument. Renumbering them changes what existing callers pass.
	 */
	public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

	/**
	 * Landscape is 1, the value between portrait (0) and auto (2).
	 */
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

	/**
	 * Auto is 2 and is the highest orientation value defined here.
	 */
	public static final int SCREEN_ORIENTATION_AUTO = 2;
	
	/**
	 * 获取平台 SDK 版本号
	 * 
	 * @return 平台 SDK 版本号.
	 */
	public String getSDKVersion();
	
	/**
	 * 设置 dex 的存放路径
	 * 
	 * @param dexPath dex 路径
	 */
	public void setDexPath(String dexPath);	

	/**
	 * 注册游客身份账号
	 * @param context 调用页上下文
	 * @param appName 名称
	 * @param listener 登录监听器
	 * @return 返回码
	 */
	public int GuestRegist(Context context, String appName, MiscCallbackListener.OnLoginProcessListener listener);
	
	/**
	 * 进行平台初始化
	 * @param activity 调用页上下文
	 * @param info  初始化相关数据
	 * @param listener 初始化完成后的回调
	 * @return 初始化状态码
	 */
	public int init(Activity activity, AppInfo info, OnInitCompleteListener listener);
	/**
	 * This is separate from init(Activity, ...) above, because the names differ only in case. It
	 * takes an appId directly and reports its status as an Integer through CallbackListener
	 * instead of a return code.
	 */
	public void Init(int appId, AppInfo info, CallbackListener<Integer> listener);
	
	/**
	 * Has the same parameter list as Init, so callers must pick the right one by name. Its result
	 * also arrives as an Integer through the listener.
	 */
	public void InitGameShell(int appId, AppInfo info, CallbackListener<Integer> listener);

	/**
	 * 获取是否已登录
	 * @return 用户是否已登录
	 */
	public boolean isLogined();

	/**
	 * 获取当前登录用户的状态
	 * @return {@link LoginStatus 登录状态值}
	 */
	public LoginStatus getLoginStatus();
	
	/**
	 * 获取当前用户的 SessionId 
	 * @return SessionId 字符串
	 */
	public String getSessionId();

	/**
	 * 获取当前登录用户的 Uin 
	 * @return Uin 字符串
	 */	
	public String getLoginUin();

	/**
	 * 获取当前产品的 ID 
	 * @return 产品 ID
	 */
	public int getAppId();

	/**
	 * 获取当前产品的名称
	 * @return 产品名称
	 */
	public String getAppName();

	/**
	 * 获取当前用户的虚拟币余额
	 * @param context 调用页上下文
	 * @param listener 余额结果回调
	 */
	public void getVirtualBalance(Context context, CallbackListener<Double> listener);

	/**
	 * 用户登录
	 * @param context 调用页上下文
	 * @param listener 登录监听器
	 */
	public void Login(Context context, MiscCallbackListener.OnLoginProcessListener listener);
	/**
	 * Has the same signature as Login. Both report the outcome through
	 * finishLoginProcess(resultCode).
	 */
	public void loginEx(Context context, MiscCallbackListener.OnLoginProcessListener listener);

	
	/**
	 * 用户登出
	 * @param context 调用页上下文
	 */
	public void Logout(int type, Context context);

	/**
	 * 打开用户设置界面
	 * @param context 调用页上下文
	 */	
	public int enterUserSetting(int appId, Context context);
	
	/**
	 * 获取切换帐号时是否重启
	 */
	public boolean isRestartWhenSwitchAccount();
	
	/**
	 * 设置切换帐号时是否重启
	 */
	public void setRestartWhenSwitchAccount(boolean restartApp);

	/**
	 * 设置 SDK 切换用户回调监听
	 */
	public void setOnSwitchAccountListener(MiscCallbackListener.OnSwitchAccountListener listener);
	
	/**
	 * Registers the listener that receives onSessionInvalid, which takes no arguments. The
	 * listener is not told which session ended, so it must query the current state, for example
	 * with getSessionId or isLogined.
	 */
	public void setOnSessionInvalidListener(MiscCallbackListener.OnSessionInvalidListener listener);
	
	/**
	 * 设置调试模式
	 */
	public void setDebugMode(int mode);
	
	/**
	 * 设置横竖屏
	 */
	public void setScreenOrientation(int orientation);

	/**
	 * 释放 SDK 资源
	 */
	public void destroy();
	
	/**
	 * 设置本地化资源
	 */
	public void setResource(SdkResources resources);
	
	/**
	 * 暂停，完成后回调
	 */
	public void pause(PageCallbackListener.OnPauseCompleteListener listener);

	/**
	 * 进入设置界面
	 * @param context 调用页上下文
	 * @return 返回码
	 */
	public int enterSetting(SetEnum settingType, Context context);
	
	/**
	 * 获取礼包列表
	 * @param context 调用页上下文
	 * @param listener 执行结果回调函数
	 * @return 返回码
	 */
	public int getBundleInfo(Context context, CallbackListener<BundleList<BundleInfo>> listener);
	
	/**
	 * 订购礼包
	 * @param context 调用页上下文
	 * @param bundleId 礼包ID
	 * @param sign 签名
	 * @param listener 执行结果回调函数
	 * @return 返回码
	 */
	public int subscribeBundle(Context context, String bundleId, String sign, CallbackListener<Integer> listener);
	
	/**
	 * 查询我的礼包列表
	 * @param context 调用页上下文
	 * @param pageSize 显示页大小
	 * @param listener 执行结果回调函数
	 * @return 返回码
	 */
	public int getMyBundle(Context context, int pageSize, CallbackListener<MyBundleList<MyBundleInfo>> listener);
	
	/**
	 * 应用订阅检测
	 * @param context 调用页上下文
	 * @param listener 执行结果回调函数
	 * @return 返回码
	 */
	public int checkAppSubscription(Context context, CallbackListener<Integer> listener);
	
	/**
	 * 购买应用
	 * @param context 调用页上下文
	 * @param listener 执行结果回调函数
	 * @return 返回码
	 */
	public int buyApp(Context context, CallbackListener<Integer> listener);
	
	/**
	 * 查询我的礼品
	 * @param context 调用页上下文
	 * @param pageSize 显示页大小
	 * @param listener 执行结果回调函数
	 * @return 返回码
	 */
	public int getMyGift(Context context, int pageSize, CallbackListener<MyGiftList<MyGiftInfo>> listener);
	
	/**
	 * Game resume or exit
	 * @param context 调用页上下文
	 * @param onResumeListener 继续游戏回调函数
	 * @param onExitListener 退出回调函数
	 */
	public void gameResumeOrExit(Context context, CallbackListener<Integer> onResumeListener, CallbackListener<Integer> onExitListener);

	/**
	 * UniPayAsyn
	 * @param buyInfo  购买内容相关数据
	 * @param context 调用页上下文
	 * @param listener	支付完成后的回调
	 * @return 返回码
	 */
	public int UniPayAsyn(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener);
	/**
	 * Differs from UniPayAsyn above only in the case of the first letter. Both names must be kept,
	 * because callers may bind to either one. The payment outcome arrives through
	 * finishPayProcess.
	 */
	public int uniPayAsyn(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener);

	/**
	 * UniPayForCoin
	 * @param itemId  商品ID
	 * @param amount  金额
	 * @param PayWay  支付方式
	 * @param context 调用页上下文
	 * @return 返回码
	 */
	public int uniPayForCoin(String itemId, int amount, String PayWay, Context context);
	
	/**
	 * UniPay
	 * @param buyInfo  购买内容相关数据
	 * @param context 调用页上下文
	 * @param listener	支付完成后的回调
	 * @return 返回码
	 */
	public int UniPay(BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener);

	/**
	 * Search pay result info
	 * @param strOrderInfo 订单编号
	 * @param context 调用页上下文
	 * @param listener 执行结果回调函数
	 */
	public void SearchPayResultInfo(String strOrderInfo,Context context,CallbackListener<PayResultInfo> listener);
	
	/**
	 * Check pay success
	 * @param orderId 订单ID
	 * @param context 调用页上下文
	 * @param listener 执行结果回调函数
	 */
	public void checkPaySuccess(String orderId,Context context,CallbackListener<Boolean> listener);
	
	/**
	 * 检查是否有新版本
	 */
	public void checkVersion(String version, String versionCode, Activity activity);
	
	
	/**
	 * 用户反馈问题
	 * @param context 调用页上下文
	 * @return 返回码
	 */
	public int userFeedback(Context context);
	
}
