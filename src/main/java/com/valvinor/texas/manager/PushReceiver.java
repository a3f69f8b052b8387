/*
 * Broadcast receiver that stores the push service's client id, taken from the clientid extra, in
 * the POKER_LOCAL_DATA preferences under PUSH_CLIENT_ID.
 */
package com.valvinor.texas.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * @description 接收推送服务广播的client id, 保存在本地
 */
public class PushReceiver extends BroadcastReceiver {
	public static final String POKER_LOCAL_DATA = "POKER_LOCAL_DATA";
	public static final String PUSH_CLIENT_ID = "PUSH_CLIENT_ID";

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientId = intent.getStringExtra("clientid");
		Log.i("PushReceiver", "clientid = " + clientId);
		// A broadcast without the extra leaves any stored id in place. commit writes it
		// synchronously.
		if (clientId != null) {
			context.getSharedPreferences(POKER_LOCAL_DATA, Context.MODE_PRIVATE).edit()
					.putString(PUSH_CLIENT_ID, clientId).commit();
		}
	}
}
