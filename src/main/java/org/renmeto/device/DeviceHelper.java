/*
 * Static helpers that read device identity from Android: the device ID, IMEI, device name, OS
 * version and Wi-Fi MAC address. Methods that take an Activity use it only to reach system
 * services or the content resolver. The class keeps no state between calls.
 */
package org.renmeto.device;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceHelper {
    
    /**
     * 获取设备ID
     */
    public static String GetDeviceId(Activity activity) {
        // 获取Android id
        String deviceId = Settings.System.getString(activity
                .getContentResolver(), Settings.System.ANDROID_ID);
        Log.e("ANDROID_ID", deviceId + " ");
        //根据不同机型的判别的规则.
        if ("9774d56d682e549c".equals(deviceId)) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null) {
                WifiManager wifMan = (WifiManager) activity.getSystemService(
                        Activity.WIFI_SERVICE);
                WifiInfo wifInf = wifMan.getConnectionInfo();
                deviceId = wifInf.getMacAddress();
            }
        }
        return deviceId;
    }
    
    //IMEI
    public static String GetImei(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        // A null or empty IMEI becomes the "noimei" marker, so this method never returns null or
        // an empty string.
        if (imei == null || "".equals(imei)) {
            imei = "noimei";
        }
        Log.e("imei=", imei);
        return imei;
    }
    
    //获取设备name
    public static  String GetDeviceName() {
        String model = android.os.Build.MODEL;
        String name = android.os.Build.DEVICE;
        if(name == "") {
            if(model != "") {
                name = model;
            }else {
                name = "Android";
            }
        }
        try{    
            // Percent-encodes the name as UTF-8 so it can go into a URL query; for example a space
            // becomes "+". If encoding throws, the unencoded name is returned.
            name=java.net.URLEncoder.encode(name,"UTF-8");
        }catch(Exception e) {
            e.printStackTrace();
        }
        return name;
    }
    
    //获取设备系统版本
    public static  String GetSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }
    
    //获取MAC地址
    public static String GetMacAddress(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE); 
        // Switches Wi-Fi on if it is off before reading the connection info, which changes the
        // device's Wi-Fi setting beyond this call.
        if (!wifi.isWifiEnabled()) { 
            wifi.setWifiEnabled(true); 
        }
        WifiInfo info = wifi.getConnectionInfo();  
        // "no mac" is returned only when there is no connection info object at all.
        if (info != null) { 
            return info.getMacAddress();   
        }else {
            return "no mac";
        }
    }
    //获取本地IP
    public static String GetLocalIPAddress(Activity activity) {
        return "";
    }
    
    public static Boolean WifiIsEnabled(Activity activity) {
        return false;
    }
}
