/*
 * Shared helpers: debug logging under the app's tag, lowercase MD5 hex digests, access to a single
 * string in SharedPreferences, and checks for whether given packages are installed.
 */
package com.dalraria.football.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;

import game.GameApplication;

public class CommonUtil {

    public static void showLog(String msg) {
        Log.d(GameApplication.TAG, msg);
    }

    public static String md5(String content) {
        try {
            // The hash covers the UTF-8 bytes of content. A null content throws before the try can
            // return anything.
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff turns a signed byte into 0–255 so %02x always prints two digits; byte
                // -1, for example, becomes ff. The result is 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked failures for algorithm or encoding are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public static void setSPStringValue(Context context, String spName, String key, String value) {
        // commit writes synchronously and blocks the caller until the value is stored.
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getSPStringValue(Context context, String spName, String key) {
        // A missing key reads as an empty string, never as null.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is the
            // false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
