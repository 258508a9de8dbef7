// Stand-in for the notch library's screen helper: the screen's width and height in pixels.
package com.smarx.notchlib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
