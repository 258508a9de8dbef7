// Stand-in for the GroMore ad SDK's rewarded video (no ad network here). A load reports loaded
// and cached on the main looper; a show reports shown, reward and closed in turn. A test may set
// sNextAd to "skip", "error" (play error) or "nofill" (failed load) instead of "reward".
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.UUID;

public class GMRewardAd {
    public static String sNextAd = "reward";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdUnitId;
    private final String mRequestId = UUID.randomUUID().toString();
    private GMRewardedAdListener mListener;
    private boolean mReady;

    public GMRewardAd(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * The adSlot argument is ignored here. The result depends only on sNextAd, which is read when
     * loadAd is called, not when the posted callback runs.
     */
    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        final String ad = sNextAd;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("nofill".equals(ad)) {
                    callback.onRewardVideoLoadFail(new AdError(20005, "no fill"));
                    return;
                }
                mReady = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    public void showRewardAd(Activity activity) {
        mReady = false;
        final String ad = sNextAd;
        final GMRewardedAdListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
                if ("skip".equals(ad)) {
                    listener.onSkippedVideo();
                } else if ("error".equals(ad)) {
                    listener.onVideoError();
                } else {
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem() {
                    });
                }
                listener.onRewardedAdClosed();
            }
        });
    }

    /**
     * Gives a fixed platform name and a price of "0" in this stub, whereas the real SDK reports
     * the network and price of the ad that played.
     */
    public GMAdEcpmInfo getShowEcpm() {
        return new GMAdEcpmInfo("pangle", mAdUnitId, "0", 0, mRequestId);
    }
}
