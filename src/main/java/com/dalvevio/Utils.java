/*
 * Static helpers for the DalveVio code: an error-level log shown only when a flag is true, a SHA-1
 * digest written as hex, and a device id. The device id comes from DeviceHelper for an Activity
 * and from the secure ANDROID_ID setting for any other Context.
 */
package com.dalvevio;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.renmeto.device.DeviceHelper;

public final class Utils
{
	public static void displayMessage(String message, Boolean showDebugLog)
	{
		if (showDebugLog == true) Log.e("DalveVio", message);
	}
	
	/**
	 * <p> SHA-1 of the text's UTF-8 bytes, in lower-case hex </p>
	 */
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException
	{
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		// Masking with 0xff turns byte -1 into int 255, which prints as ff. %02x pads 10 to 0a, so
		// the 20 digest bytes always give 40 characters.
		for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}
	
	public static String getDeviceID(Context context)
	{
		if (context instanceof Activity) return DeviceHelper.GetDeviceId((Activity) context);
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
