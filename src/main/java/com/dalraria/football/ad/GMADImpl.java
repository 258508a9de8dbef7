/*
 * Rewarded-video adapter for the GroMore mediation SDK, built on ADAdapter's flow. Each load call
 * creates a new GMRewardAd and sends one request. The ad counts as ready only after the cached
 * callback, which then reports success through iAdListener. show attaches the interaction
 * listener, which maps SDK events onto iAdListener. It then displays the ad and sends the shown
 * ad's eCPM data as a signed GET request.
 */
package com.dalraria.football.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.google.gson.Gson;
import com.dalraria.football.R;
import com.dalraria.football.network.NetworkUtil;
import com.dalraria.football.util.CommonUtil;

import game.JSBridge;

import java.util.HashMap;
import java.util.Map;

public class GMADImpl extends ADAdapter {
  /**
   * Reset at the start of each load and set only in onRewardVideoCached. isADReady needs both this
   * flag and the SDK's own isReady.
   */
  private boolean mIsVideoLoaded;
  private GMRewardAd mttRewardAd;
  /**
   * 激励视频广告交互监听器
   */
  private GMRewardedAdListener gmRewardedAdListener = new GMRewardedAdListener() {
    @Override
    public void onRewardedAdShow() {
      iAdListener.onVideoPlayStart();
    }

    @Override
    public void onRewardedAdShowFail(AdError adError) {

    }

    @Override
    public void onRewardClick() {

    }

    @Override
    public void onRewardedAdClosed() {
      iAdListener.onVideoClose();
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
      // The SDK callback gives no error details, so a fixed code and an empty message are passed
      // on.
      iAdListener.onVideoPlayError(-100000, "");
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
      iAdListener.onReward();
    }

    @Override
    public void onSkippedVideo() {
      iAdListener.onVideoSkip();
    }
  };
  /**
   * Built with no Looper argument, so it is bound to the thread that creates this adapter;
   * uploadEcpm hands it to NetworkUtil.
   */
  private Handler mHandler = new Handler();

  public GMADImpl(Activity activity) {
    super(activity);
  }

  @Override
  String getAppId() {
    return activityContext.getResources().getString(R.string.gm_appid);
  }

  @Override
  String getRewardVideoId() {
    return activityContext.getResources().getString(R.string.gm_reward_video_id);
  }

  @Override
  void createRewardVideoAd() {

  }

  @Override
  void load(boolean isPreLoad) {
    mIsVideoLoaded = false;
    // A new instance replaces the previous one, so isADReady and show only ever see the latest
    // request.
    mttRewardAd = new GMRewardAd(activityContext, getRewardVideoId());
    //创建广告请求参数AdSlot,具体参数含义参考文档
    Map<String, String> customData = new HashMap<>();
    customData.put("pangle", "pangle media_extra");
    customData.put("gdt", "gdt custom data");
    customData.put("ks", "ks custom data");
    customData.put("baidu", "baidu custom data");
    // Muted, zero-volume playback with a fixed reward name, reward amount and user id. The custom
    // data map goes to each network by its key.
    GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
        .setMuted(true) //设置静音播放视频
        .setVolume(0.0f)  //[0 - 1]
        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // optional
        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //optional
        .setCustomData(customData)
        .setRewardName("金币")//奖励的名称
        .setRewardAmount(3)  //奖励的数量
        .setUserID("user123")//用户id
        .setOrientation(1)//期望视频的播放方向
        .build();
    //请求广告
    mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {

      @Override
      public void onRewardVideoAdLoad() {
        //广告数据加载成功
      }

      @Override
      public void onRewardVideoCached() {
        //视频广告视频素材下载完成
        mIsVideoLoaded = true;
        // Success is reported only after the video material has downloaded, so autoplay never
        // starts on an uncached video.
        iAdListener.onAdLoadSuccess();
      }

      @Override
      public void onRewardVideoLoadFail(AdError adError) {
        //广告加载失败
        iAdListener.onAdLoadFail(adError.code, adError.message);
      }

    });
  }

  @Override
  boolean isADReady() {
    boolean canShow = false;
    // Null before the first load and after exit, so nothing can be shown in those states.
    if (mttRewardAd == null) return canShow;
    if (mttRewardAd.isReady() && mIsVideoLoaded) {
      canShow = true;
    }
    return canShow;
  }

  @Override
  void show() {
    //展示广告前设置激励视频交互监听器
    mttRewardAd.setRewardAdListener(gmRewardedAdListener);
    //展示广告，并传入广告展示的activity
    mttRewardAd.showRewardAd(activityContext);
    CommonUtil.showLog("ecpm detail=" + new Gson().toJson(mttRewardAd.getShowEcpm()));
    CommonUtil.showLog("ecpm=" + mttRewardAd.getShowEcpm().getPreEcpm());
    // Read after showRewardAd, so it reports the eCPM of the ad that was just shown.
    uploadEcpm(mttRewardAd.getShowEcpm());
  }

  @Override
  public void exit(Activity activity) {
    // Dropping the instance makes isADReady false until the next load.
    if (mttRewardAd != null) {
      mttRewardAd = null;
    }
  }

  /**
   * 上报广告价格
   *
   * @param ecpmInfo 广告价格信息
   */
  private void uploadEcpm(GMAdEcpmInfo ecpmInfo) {
    // Nothing is sent when the SDK returns no eCPM info for the shown ad.
    if (ecpmInfo == null) return;
    String openId = JSBridge.getUid();
    // TextUtils.isEmpty is true for null too, so missing values become empty strings rather than
    // the text "null".
    String adName = TextUtils.isEmpty(ecpmInfo.getAdNetworkPlatformName()) ? "" : ecpmInfo.getAdNetworkPlatformName();
    String ritId = TextUtils.isEmpty(ecpmInfo.getAdNetworkRitId()) ? "" : ecpmInfo.getAdNetworkRitId();
    String ecpm = TextUtils.isEmpty(ecpmInfo.getPreEcpm()) ? "" : ecpmInfo.getPreEcpm();
    int biddingType = ecpmInfo.getReqBiddingType();
    String requestId = TextUtils.isEmpty(ecpmInfo.getRequestId()) ? "" : ecpmInfo.getRequestId();
    String os = activityContext.getResources().getString(R.string.os_platform);
    // Keys are added in alphabetical order. For example, this gives
    // ecpm=12&name=pangle&openid=u1&platform=android&request_id=r&rit_id=9&type=1, and its MD5
    // with a fixed key suffix is added as the key parameter.
    StringBuilder pairs = new StringBuilder();
    pairs.append("ecpm").append("=").append(ecpm);
    pairs.append("&").append("name").append("=").append(adName);
    pairs.append("&").append("openid").append("=").append(openId);
    pairs.append("&").append("platform").append("=").append(os);
    pairs.append("&").append("request_id").append("=").append(requestId);
    pairs.append("&").append("rit_id").append("=").append(ritId);
    pairs.append("&").append("type").append("=").append(biddingType);
    String signString = pairs.toString();
    CommonUtil.showLog(">>>param1=" + signString);
    signString += "&key=" + CommonUtil.md5(signString + "&key=YOUR_SIGN_KEY");
    CommonUtil.showLog(">>>param2=" + signString);
    NetworkUtil.sendWxAPI(mHandler, "https://collect.example/app/1.0.1/agents/adCollect?"
            + signString,
        6);
  }

  @Override
  public void init(Context context) {

  }
}
