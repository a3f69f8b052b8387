/*
 * Static device helpers for the crash agent: a Wi-Fi check through SdkConfig.context, a stored
 * report time, a stack trace as text, and a permission check.
 */
package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.core.SdkConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DeviceInfo2 {

	/**
	 * Time of the report being made, in ms.
	 */
	private static long timestamp;

	public static boolean isWifiConnected() {
		// Needs SdkConfig.context to be set first, as AppActivity.onCreate does. The check passes
		// only for an active network that is connected and is Wi-Fi.
		ConnectivityManager cm = (ConnectivityManager) SdkConfig.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Sets the report time; null means now.
	 */
	public static void setTimestamp(Long time) {
		// The time stays 0 until it is first set. A null Long takes the current clock; any other
		// value is unboxed as given.
		timestamp = time == null ? System.currentTimeMillis() : time;
	}

	public static long getTimestamp() {
		return timestamp;
	}

	public static String getStackTrace(Throwable e) {
		StringWriter writer = new StringWriter();
		// Prints the throwable and its causes into a string buffer, giving the same text a console
		// stack trace shows.
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
