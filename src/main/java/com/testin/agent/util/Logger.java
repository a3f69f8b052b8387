/*
 * Writes agent messages to the Android debug log under tag TestinAgent.
 */
package com.testin.agent.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "TestinAgent";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
