// Stand-in for the GroMore ad SDK's entry point: initialize logs the app id it is given.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.util.Log;

public class GMMediationAdSdk {
    public static void initialize(Context context, GMAdConfig config) {
        Log.i("GMMediationAdSdk", "initialize appId=" + config.getAppId());
    }
}
