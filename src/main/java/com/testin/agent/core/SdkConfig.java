package com.testin.agent.core;

import android.content.Context;

/**
 * Settings of the crash agent.
 */
public class SdkConfig {

	/**
	 * 上下文对象, set by the app at start
	 */
	public static Context context;

	/**
	 * One shared instance: reportOnlyWifi set on it is what every reader of SdkConfig.config sees.
	 */
	public static SdkConfig config = new SdkConfig();

	/**
	 * Address of the crash server; the system property testin.crash.server overrides it.
	 */
	public static String serverUrl = System.getProperty("testin.crash.server", "http://localhost:8080");

	/**
	 * true - send reports only over Wi-Fi
	 */
	public boolean reportOnlyWifi = false;

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
