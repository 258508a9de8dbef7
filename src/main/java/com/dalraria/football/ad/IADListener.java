/*
 * Callbacks a reward-video ad reports through: the load result, then playback start or error,
 * skip, close and the reward grant.
 */
package com.dalraria.football.ad;

/**
 * 激励视频广告回调
 */
public interface IADListener {
  void onAdLoadSuccess();

  void onAdLoadFail(int code, String msg);

  void onVideoPlayStart();

  void onVideoPlayError(int code, String msg);

  void onVideoSkip();

  void onVideoClose();

  void onReward();
}
