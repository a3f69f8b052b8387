/*
 * Network helpers for the crash agent: a check for a connected network and a builder for server
 * URLs.
 */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.core.SdkConfig;

public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Any connected active network counts, Wi-Fi or not. No active network gives false.
		return info != null && info.isConnected();
	}

	/**
	 * The crash server's address (SdkConfig.serverUrl) plus path.
	 */
	public static String buildUrl(String path) {
		return SdkConfig.serverUrl + path;
	}
}
