/*
 * Answers device, SIM, build and manifest meta-data queries as strings, through static methods
 * that read AppActivity.context, so that context must be set before any call that uses it. The
 * manifest getters share one pattern: look up a meta-data key with AppUtils.GetMetaData and return
 * a fixed default when the result is null. get_extra_info joins build fields, the app version and
 * the screen size into one pipe-separated string. get_system_language maps the default locale to
 * the app's short language codes.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

import org.renmeto.device.AppUtils;
import org.renmeto.device.DeviceHelper;
import org.renmeto.device.SimUtils;

public class DeviceInfo {

	public static String get_device_identity() {
		return DeviceHelper.GetDeviceId(AppActivity.context);
	}

	/**
	 * Defaults to "9" when the CHANNEL_ID meta-data is absent; AppActivityHandler builds its
	 * analytics channel tag from this value.
	 */
	public static String get_app_id() {
		String app_id = AppUtils.GetMetaData(AppActivity.context, "CHANNEL_ID");

		if (app_id == null) {
			app_id = "9";
		}

		return app_id;
	}

	public static String get_device_imei() {
		return DeviceHelper.GetImei(AppActivity.context);
	}

	/**
	 * The key is spelled CHANEL_NAME, so the manifest entry must use that exact spelling to be
	 * found.
	 */
	public static String get_app_channel_name() {
		String channel_name = AppUtils.GetMetaData(AppActivity.context,
				"CHANEL_NAME");

		if (channel_name == null) {
			channel_name = "channel";
		}

		return channel_name;
	}

	public static String get_cm_pay_type() {
		String pay_type = AppUtils.GetMetaData(AppActivity.context,
				"CM_PAY_TYPE");

		if (pay_type == null) {
			pay_type = "0";
		}

		return pay_type;
	}

	/**
	 * Appending "" turns whatever GetAppVersion returns into a String.
	 */
	public static String get_app_version() {
		return AppUtils.GetAppVersion(AppActivity.context) + "";
	}

	public static String get_app_version_name() {
		return AppUtils.GetAppVersionName(AppActivity.context);
	}

	public static String get_device_name() {
		return DeviceHelper.GetDeviceName();
	}

	public static String get_system_version() {
		return Build.VERSION.RELEASE;
	}
	
	public static String get_charge_type() {
		String type = AppUtils.GetMetaData(AppActivity.context,"CHARGE_TYPE");
		if(type == null) {
			type = "1";
		}
		return type;
	}
	
	public static String get_open_mall_type() {
		String mall_type = AppUtils.GetMetaData(AppActivity.context,"OPEN_MALL_TYPE");
		if(mall_type == null) {
			mall_type = "1";
		}
		return mall_type;
	}
	
	/**
	 * Defaults to an empty string rather than null, so callers always get a String.
	 */
	public static String get_call_back_url() {
		String url = AppUtils.GetMetaData(AppActivity.context, "CALL_BACK_URL");
		if (url == null) {
			url = "";
		}
		return url;
	}
	
	public static String get_release_area() {
		String area = AppUtils.GetMetaData(AppActivity.context, "RELEASE_AREA");
		if (area == null) {
			area = "cn";
		}
		return area;
	}
	
	public static String get_login_type() {
		String login_type = AppUtils.GetMetaData(AppActivity.context, "LOGIN_TYPE");
		if (login_type == null) {
			login_type = "1";
		}
		return login_type;
	}
	
	public static String get_login_pf() {
		String login_pf = AppUtils.GetMetaData(AppActivity.context, "LOGIN_PF");
		if (login_pf == null) {
			login_pf = "7";
		}
		return login_pf;
	}
	
	/**
	 * Shape: brand and model, then release and SDK level, then the app version, then width*height.
	 * For example, a 1080 by 1920 screen ends the string with "|1080*1920".
	 */
	public static String get_extra_info() {
		String sdk = android.os.Build.VERSION.SDK;

		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;

		String version = android.os.Build.VERSION.RELEASE;

		String screen_info = AppActivity.screenWidth + "*" + AppActivity.screenHeight;
		return brand + " " + model + "|" + version + " " + sdk + "|" + get_app_version() + "|" + screen_info;
	}
	
	public static String get_carrier_type() {
		
		return SimUtils.CarrierType(AppActivity.context);
	}
	
	public static String get_country_iso() {
		return SimUtils.GetCountryIso(AppActivity.context);
	}
	
	
	
	public static String get_msin() {
		return SimUtils.GetSimOperator(AppActivity.context);
	}
	
	/**
	 * Turns Wi-Fi on if it is off before reading the connection info, so calling this can change
	 * the device's Wi-Fi state.
	 */
	public static String get_mac_address() {
		
		WifiManager wifi = (WifiManager) AppActivity.context.getSystemService(Context.WIFI_SERVICE);
		
		if(!wifi.isWifiEnabled())
			wifi.setWifiEnabled(true);
		
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Maps the default locale's language to a short code, falling back to "en" for any language
	 * not listed.
	 */
	public static String get_system_language() {
		
		String language = Locale.getDefault().getLanguage();
		Log.i("DEBUG", "language = " + language);
		
		String return_language = "en";
		
		
		// Chinese splits on country: CN in either case gives "cn", and any other country, such as
		// TW or HK, gives "tw".
		if (language.equals("zh")) {
			String country = Locale.getDefault().getCountry();
			if (country.equals("CN") || country.equals("cn")) {
				return_language = "cn";
			} else {
				return_language = "tw";
			}
		} else if (language.equals("th")) {
			return_language = "th";
		} else if (language.equals("ja")) {
			return_language = "jp";
		} else if (language.equals("in") || language.equals("id")) {
			// Reached both for "in", the older code Java's Locale reports for Indonesian, and for
			// "id".
			return_language = "id";
		} else if (language.equals("ar")) {
			return_language = "ar";
		} else if (language.equals("tr")) {
			return_language = "tr";
		} else if (language.equals("vi")) {
			// Vietnamese maps to "vu", not "vi".
			return_language = "vu";
		} else if (language.equals("ru")) {
			Log.e("DEBUG", "return RU ");
			return_language = "ru";
		}
		else {
			return_language = "en";
		}
		
		return return_language;
	}
}
