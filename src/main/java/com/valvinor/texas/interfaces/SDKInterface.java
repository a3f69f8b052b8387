package com.valvinor.texas.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * @description SDK每个流程会回调的函数
 *            SDK接口
 */
public interface SDKInterface {
	/**
	 * 初始化接口，看具体SDK核心类的实现
	 * @param activity
	 */
	public void initInterface(Activity activity);
	/**
	 * onStart
	 * @param activity
	 */
	public void onStart(Activity activity);
	/**
	 * onStop
	 * @param activity
	 */
	public void onStop(Activity activity);
	/**
	 * onResume
	 * @param activity
	 */
	public void onResume(Activity activity);
	/**
	 * onPause
	 * @param activity
	 */
	public void onPause(Activity activity);
	/**
	 * onNewIntent
	 * @param intent
	 */
	public void onSNewIntent(Intent intent);
	/**
	 * onDestroy
	 * @param activity
	 */
	public void onDestroy(Activity activity);
	/**
	 * onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void activityResultHandler(int requestCode, int resultCode, Intent data);
	/**
	 * 返回键处理
	 */
	public boolean onPressBack();
}
