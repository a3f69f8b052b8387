package com.valvinor.texas.manager;

import android.content.Context;

/**
 * @description 启动接口
 */
public class SDKStarter {
	public static void start(Context context){
	}
}
