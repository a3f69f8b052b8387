package com.sdk.commplatform.entry;

import android.content.Context;

/**
 * What the game hands Commplatform.init: its app id and key, the Context the SDK starts in, and
 * whether the SDK checks for a new version (1) or not (0).
 */
public class AppInfo {

	public Context ctx;
	private int appId;
	private String appKey;
	private int versionCheckStatus;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * The reference is stored as given, so passing an Activity keeps that Activity reachable from
	 * this object.
	 */
	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public void setVersionCheckStatus(int versionCheckStatus) {
		this.versionCheckStatus = versionCheckStatus;
	}
}
