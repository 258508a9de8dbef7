// Stand-in for the Klevin ad SDK's logger: writes to the Android log.
package com.tencent.klevin.base.log;

import android.util.Log;

public class ARMLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void s(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
