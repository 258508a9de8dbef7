/*
 * Base class for rewarded-video adapters that keeps load and play state and passes results to the
 * game's script side. loadRewardVideo records whether the request is a preload, may show a loading
 * dialog, then calls the subclass hooks createRewardVideoAd and load in that order. Subclasses
 * report back only through iAdListener. There, a successful load closes the dialog and, when
 * isAutoPlay is set, calls showRewardVideo. Playback events move mVideoStateTag, and closing the
 * video starts a silent preload of the next ad before reporting a reward or skip with
 * ConchJNI.RunJS.
 */
package com.dalraria.football.ad;

import android.app.Activity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalraria.football.R;
import com.dalraria.football.data.AppCallbackData;
import com.dalraria.football.util.CommonUtil;
import com.dalraria.football.view.LoadingDialog;

import game.GameApplication;
import game.JSBridge;

import layaair.game.browser.ConchJNI;

public abstract class ADAdapter implements IAD {
  /**
   * Activity 上下文
   */
  protected Activity activityContext;
  protected Object rewardedAd;
  /**
   * 是否自动播放
   */
  protected boolean isAutoPlay;
  /**
   * 视频是否正在加载，true 未加载完成
   */
  protected boolean isVideoLoading;
  /**
   * 是否为预加载状态，true 预加载状态
   */
  private boolean mIsPreLoad;
  /**
   * Playback progress: -1 idle, 0 playing, 1 rewarded, 2 play error, 3 skipped. onVideoClose reads
   * it to choose which result to report.
   */
  private int mVideoStateTag = -1;
  private LoadingDialog mLoadingDialog;
  /**
   * 逻辑开关：展示加载 Dialog
   */
  private boolean mDialogOnOff;
  /**
   * Shared callback target for subclasses; every state change for load and playback goes through
   * these methods.
   */
  protected IADListener iAdListener = new IADListener() {
    @Override
    public void onAdLoadSuccess() {
      CommonUtil.showLog("onAdLoadSuccess call");
      isVideoLoading = false;
      if (mDialogOnOff && mLoadingDialog != null) {
        mLoadingDialog.closeDialog();
      }
      // Set for user-started loads, or by showRewardVideo while a preload is still running, so the
      // video opens as soon as it is ready.
      if (isAutoPlay) {
        showRewardVideo();
      }
    }

    @Override
    public void onAdLoadFail(int code, String msg) {
      CommonUtil.showLog("code=" + code + ", message=" + msg);
      isVideoLoading = false;
      rewardedAd = null;
      if (mDialogOnOff && mLoadingDialog != null) {
        mLoadingDialog.closeDialog();
      }
      // Preloads run in the background, so their failures stay silent; only a user-started load
      // shows the toast.
      if (!mIsPreLoad) {
        Toast.makeText(activityContext, "暂无广告", Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onVideoPlayStart() {
      mVideoStateTag = 0;
    }

    @Override
    public void onVideoPlayError(int code, String msg) {
      CommonUtil.showLog("code=" + code + ", message=" + msg);
      mVideoStateTag = 2;
      // An error is sent to the script at once with its own failure payload, instead of waiting
      // for onVideoClose.
      ConchJNI.RunJS("natvieCallJs('video','" + new Gson().toJson(AppCallbackData.createData("-1", "5")) + "')");
    }

    @Override
    public void onVideoSkip() {
      CommonUtil.showLog("onVideoSkip call");
      // A skip counts only while the tag is 0. If onReward already set 1, the skip does not
      // overwrite it and the close still reports the reward.
      if (mVideoStateTag == 0) {
        mVideoStateTag = 3;
      }
    }

    @Override
    public void onVideoClose() {
      CommonUtil.showLog("call, mVideoStateTag=" + mVideoStateTag);
      // Starts the preload for the next show first. Passing true keeps it silent: no dialog, no
      // toast, no autoplay.
      loadRewardVideo(true);
      //1表示已获得奖励
      if (mVideoStateTag == 1) {
        // Reset so that a later close with no new reward cannot report the same reward twice.
        mVideoStateTag = -1;
        ConchJNI.RunJS("natvieCallJs('video','"
            + new Gson().toJson(AppCallbackData.createData("0", "3", JSBridge.sShowVideoADType))
            + "')");
      } else if (mVideoStateTag == 3) {
        //3表示跳过
        ConchJNI.RunJS("natvieCallJs('video','"
            + new Gson().toJson(AppCallbackData.createData("0", "4", JSBridge.sShowVideoADType))
            + "')");
      }
    }

    @Override
    public void onReward() {
      CommonUtil.showLog("call");
      // The reward is expected before onVideoClose, which turns this tag into the reward message.
      mVideoStateTag = 1;
    }
  };

  /**
   * @param activity 调用 Activity 上下文
   */
  public ADAdapter(Activity activity) {
    activityContext = activity;
    //获取逻辑开关：展示加载 Dialog
    mDialogOnOff = "1".equals(GameApplication.getInstance().getString(R.string.show_load_dialog));
  }

  /**
   * 适配器需要的 AppId
   *
   * @return AppId
   */
  abstract String getAppId();

  /**
   * 适配器需要的广告位 Id（目前仅支持激励视频广告）
   *
   * @return 广告位 Id
   */
  abstract String getRewardVideoId();

  /**
   * 初始化实例
   */
  abstract void createRewardVideoAd();

  /**
   * 加载广告视频
   *
   * @param isPreLoad true：预加载
   */
  abstract void load(boolean isPreLoad);

  /**
   * 查看广告是否已加载完成
   *
   * @return true 已加载完成
   */
  abstract boolean isADReady();

  /**
   * 进行视频广告播放
   */
  abstract void show();

  /**
   * 加载广告：先初始化实例 --> 加载；非预加载时加载完成后自动播放
   */
  @Override
  public void loadRewardVideo(boolean isPreLoad) {
    CommonUtil.showLog("call");
    // Kept for onAdLoadFail, which decides from it whether to show the no-ad toast.
    mIsPreLoad = isPreLoad;
    //若为预加载，则不自动播放
    isAutoPlay = !isPreLoad;
    isVideoLoading = true;
    //若非预加载状态，则展示加载 Dialog
    if (!isPreLoad && mDialogOnOff) {
      showLoading(activityContext);
    }
    // The instance must exist before load is called; GMADImpl creates it inside load and leaves
    // this hook empty.
    createRewardVideoAd();
    load(isPreLoad);
  }

  /**
   * 进行视频广告播放（先判断加载完成，再调用播放）
   */
  @Override
  public void showRewardVideo() {
    // Three paths: ready plays now; loading marks autoplay and shows the dialog; otherwise a fresh
    // user-started load follows, which autoplays when done.
    if (isADReady()) {
      CommonUtil.showLog("reward video is ready.");
      show();
    } else {
      // 如果已经请求过了，并且正在load中
      if (isVideoLoading) {
        CommonUtil.showLog("The rewarded ad is loading.");
        isAutoPlay = true;
        showLoading(activityContext);
      } else {
        // 重新load
        CommonUtil.showLog("The rewarded ad wasn't ready yet.");
        loadRewardVideo(false);
      }
    }
  }

  /**
   * 用于展示加载 Dialog
   *
   * @param activity 调用 Activity 上下文
   */
  public void showLoading(Activity activity) {
    if (!mDialogOnOff) {
      return;
    }
    // Built lazily once and then reused, so it stays tied to the first Activity passed in.
    if (mLoadingDialog == null) {
      mLoadingDialog = new LoadingDialog(activity);
      mLoadingDialog.builder().setCancelable(false);
    }
    mLoadingDialog.show();
  }

  /**
   * 用于关闭加载 Dialog
   */
  public void closeLoading() {
    if (!mDialogOnOff) {
      return;
    }
    if (mLoadingDialog != null) {
      mLoadingDialog.closeDialog();
    }
  }
}
