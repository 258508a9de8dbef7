/*
 * Returns the device's ANDROID_ID from secure settings, mapping a null or empty value to "" so
 * callers never receive null.
 */
package com.dalraria.football.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIdUtil {

    /**
     * 设备 id（ANDROID_ID），没有时返回 ""
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "" : id;
    }
}
