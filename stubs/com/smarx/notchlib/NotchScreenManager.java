// Stand-in for the notch library: reads the notch from the window's DisplayCutout once the window
// is attached.
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenManager {
    private static final NotchScreenManager sInstance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return sInstance;
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                WindowInsets insets = decorView.getRootWindowInsets();
                // Below API 28 this stub always reports no notch, while the notch library also
                // asks the phone makers' own notch APIs on older Android.
                if (Build.VERSION.SDK_INT >= 28 && insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    if (cutout != null) {
                        info.notchRects = cutout.getBoundingRects();
                        info.hasNotch = !info.notchRects.isEmpty();
                    }
                }
                callback.onResult(info);
            }
        });
    }
}
