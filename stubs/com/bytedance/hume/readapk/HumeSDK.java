// Stand-in for ByteDance's HumeSDK channel reader: builds made here have no channel packed into
// the APK, so both answers are empty.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }

    public static String getVersion() {
        return "";
    }
}
