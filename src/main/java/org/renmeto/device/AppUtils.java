/*
 * Reads values from the app's own package: manifest meta-data by name, and versionCode and
 * versionName from PackageInfo. A lookup that finds no package is logged and gives null, 0 or an
 * empty string.
 */
package org.renmeto.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppUtils {

    /**
     * 获取manifest中application的meta-data值, 没有时返回null
     */
    public static String GetMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                // Values that are not strings, such as integers or booleans, come back as their
                // String.valueOf text, so 5 becomes "5".
                return String.valueOf(info.metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtils", "GetMetaData " + e.getMessage());
        }
        return null;
    }

    //versionCode
    public static int GetAppVersion(Context context) {
        PackageInfo info = GetPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    //versionName
    public static String GetAppVersionName(Context context) {
        PackageInfo info = GetPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo GetPackageInfo(Context context) {
        try {
            // Flags 0 ask only for the basic package info, which holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppUtils", "GetPackageInfo " + e.getMessage());
            return null;
        }
    }
}
