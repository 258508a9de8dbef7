/*
 * Wraps the system vibrator service, fetched once at construction, and vibrates for the given
 * number of milliseconds.
 */
package com.dalraria.football.util;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {
    private Vibrator mVibrator;

    public VibrateUtil(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void doVibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }
}
