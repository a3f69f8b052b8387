/*
 * Reads SIM and carrier details through TelephonyManager for the given Activity. GetSimActivation
 * gates both the operator lookup and the phone-number read, so they return their defaults ("" and
 * "0") unless the SIM state is ready. CarrierType then maps the operator code to a short carrier
 * tag.
 */
package org.renmeto.device;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtils {
	
	/** 判断sim卡是否可用 */
	public static boolean GetSimActivation(Activity activity) {
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	
		// A missing telephony service counts as a SIM that is not ready.
		if (null == telManager) {
			return false;
		}
	
		return TelephonyManager.SIM_STATE_READY == telManager.getSimState();
	}
	
	/** 获取sim卡的运营商编号 */
	public static String GetSimOperator(Activity activity) {
		TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	
		String simOperator = "";
	
		// An unready SIM gives an empty string, and a null from the service is also turned into
		// empty, so CarrierType can call equals without a null check.
		if (null == telManager || !GetSimActivation (activity)) {
			return simOperator;
		}
	
		simOperator = telManager.getSimOperator();
		if (null == simOperator) {
			simOperator = "";
		}
	
		return simOperator;
	}
	
	/** 移动联通电信判断 */
	public static String CarrierType(Activity activity) {
		String simOperator = GetSimOperator(activity);
	
		// 46000, 移动,46002：移动,46007：移动
		// 46001：联通
		// 46010：联通
		// 46003：电信
		if (simOperator.equals("46000") || simOperator.equals("46002")
				|| simOperator.equals("46007")) {
			return "cm";
		} else if (simOperator.equals("46001") || simOperator.equals("46010")) {
			return "wo";
		} else if (simOperator.equals("46003")) {
			return "ct";
		} else {
			return "no";
		}
	}
	
	/** 获取当前sim卡的手机号，sim卡不可用时返回0 */
	public static String GetCurrentPhoneNum(Activity activity) {
		String rtnPhoneNum = "0";
		// Only a ready SIM reaches the line-number lookup; otherwise the "0" default is returned.
		if (GetSimActivation(activity)) {
			TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
			rtnPhoneNum = tm.getLine1Number();
		}
		return rtnPhoneNum;
	}
	
	public static String GetCountryIso(Activity activity){
		String iso = "";
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null)
			iso = tm.getSimCountryIso();
		
		// 取不到sim卡国家码时使用系统语言区域的国家
		if(iso.equals("")){
			iso = activity.getResources().getConfiguration().locale.getCountry();
		}
		return iso.trim();
	}
	
	/** 获取imsi */
	public static String GetIMSI(Activity activity) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns the subscriber ID straight from the service, without the SIM-state check used by
		// the other lookups.
		return mTelephonyMgr.getSubscriberId();
	}
}
