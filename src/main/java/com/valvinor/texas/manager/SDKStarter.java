/*
 * Boots the SDK layer in order: it stores the Activity for login callbacks, prepares Facebook
 * requests, and registers a ValvinorSdkMlhw. It then initializes whatever implementation the
 * manager holds, which may be an earlier one.
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;

import com.facebook.utils.FacebookRequests;
import com.valvinor.texas.sdk.ValvinorSdkMlhw;
import com.valvinor.texas.sdk.ValvinorThirdSdk;

/**
 * @description 启动接口
 */
public class SDKStarter {
	public static void start(Context context){
		Activity activity = (Activity) context;
		ValvinorThirdSdk.ValvinorInit(activity);
		new FacebookRequests(activity).prepare();
		SDKInterfaceManager.setInterfaceImpl(new ValvinorSdkMlhw());
		SDKInterfaceManager.getInterfaceImpl().initInterface(activity);
	}
}
