/*
 * Reads the screen width in pixels from the system resources, with no activity context needed.
 */
package com.dalraria.football.util;

import android.content.res.Resources;

public class DensityUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWindowWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
