/*
 * Reads the device's line-1 phone number through TelephonyManager and returns it only when the SIM
 * is ready and the number is non-null. In every other case it returns the literal string "NULL".
 */
package com.valvinor.texas.manager;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * @description 手机信息获取
 */
public class AndroidPhoneInfoManager {

	/**
	 * 获取手机号码
	 */
	public static String getPhoneNum(Activity texasContext) {
		String phoneNum = "NULL";
		TelephonyManager tm = (TelephonyManager) texasContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
			return phoneNum;

		int simState = tm.getSimState();
		if (TelephonyManager.SIM_STATE_READY == simState
				&& tm.getLine1Number() != null) {
			phoneNum = tm.getLine1Number();
		}
		return phoneNum;
	}
}
