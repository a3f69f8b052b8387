package com.valvinor.texas.manager;

import android.content.Context;

/**
 * @description 启动接口
 */
public class GameStarter {
	public static void init(Context context){
	}
}
