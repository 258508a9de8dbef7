/*
 * Initialises the GroMore mediation SDK with the app id from string resources, at most once per
 * process. The static flag is set only after initialize returns, so if that call throws the flag
 * stays false and a later init tries again.
 */
package com.dalraria.football.ad;

import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.dalraria.football.R;

/**
 * GroMore 广告 SDK 初始化（只初始化一次）
 */
public class GMAdManagerHolder {
  private static boolean sInit;

  public static void init(Context context) {
    if (sInit) {
      return;
    }
    GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
        .setAppId(context.getString(R.string.gm_appid))
        .build());
    sInit = true;
  }
}
