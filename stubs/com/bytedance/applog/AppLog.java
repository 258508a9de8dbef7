// Stand-in for ByteDance's AppLog analytics SDK (its servers can't be had): logs what it is given
// under the tag "AppLog".
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init appId=" + config.getAid() + ", channel=" + config.getChannel());
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume");
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause");
    }

    /**
     * Only logs the event; ByteDance's real SDK reports it to its servers.
     */
    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", "onEventV3 " + event + " " + params);
    }
}
