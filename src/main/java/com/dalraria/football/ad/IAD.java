/*
 * Contract for a reward-video ad provider: set up with a context, load either as a preload or for
 * immediate use, show, and release on exit.
 */
package com.dalraria.football.ad;

import android.app.Activity;
import android.content.Context;

/**
 * 广告接口（目前仅激励视频）
 */
public interface IAD {
  void init(Context context);

  void loadRewardVideo(boolean isPreLoad);

  void showRewardVideo();

  void exit(Activity activity);
}
