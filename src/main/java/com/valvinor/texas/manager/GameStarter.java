/*
 * Passes the context, cast to Activity, to AppActivityHandler.createHandler, so a non-Activity
 * context throws ClassCastException.
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;

import org.cocos2dx.lua.AppActivityHandler;

/**
 * @description 启动接口
 */
public class GameStarter {
	public static void init(Context context){
		AppActivityHandler.createHandler((Activity) context);
	}
}
