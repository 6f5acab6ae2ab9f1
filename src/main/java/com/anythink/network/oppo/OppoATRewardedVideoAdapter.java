/*
 * Connects the network's reward video ad to the mediation framework's reward video adapter.
 * loadCustomNetworkAd reads pos_id, initializes the SDK through the shared init manager and, on
 * success, creates and loads a RewardVideoAd wired to the listener field. startBiddingRequest
 * takes the same path with isBidding set. The listener sends material loading to the init manager
 * with the ad's eCPM and load failures to notifyATLoadFail. Playback, click, reward and close
 * events go to the impression listener. isAdReady, show and destory all act on the stored ad.
 */
package com.anythink.network.oppo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.Map;

public class OppoATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    private static final String TAG = OppoATRewardedVideoAdapter.class.getSimpleName();

    private RewardVideoAd rewardVideoAd;
    private String posId;
    /**
     * Set only by startBiddingRequest, and passed to the init manager when the material loads.
     */
    private boolean isBidding;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        posId = ATInitMediation.getStringFromMap(serverExtra, "pos_id");
        // A missing or empty pos_id fails the load before any SDK initialization.
        if (TextUtils.isEmpty(posId)) {
            notifyATLoadFail("", "oppo: pos_id is empty.");
            return;
        }
        // The application context, not the caller's context, is used both for init and for
        // creating the ad.
        final Context appContext = context.getApplicationContext();
        OppoATInitManager.getInstance().initSDK(appContext, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadRewardVideo(appContext);
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }
        });
    }


    @Override
    public boolean isAdReady() {
        // The ad counts as ready only after it has been created and the SDK itself reports it
        // ready.
        return rewardVideoAd != null && rewardVideoAd.isReady();
    }

    @Override
    public void show(Activity activity) {
        // Showing before a load is a no-op. The SDK's showAd takes no activity, so the argument is
        // not used.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAd();
        }
    }

    @Override
    public void destory() {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
        }
        // Nulling the field does not change the listener reference the RewardVideoAd received when
        // it was built.
        listener = null;
    }

    @Override
    public String getNetworkName() {
        return OppoATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return OppoATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public String getNetworkPlacementId() {
        return posId;
    }

    private void setPosId(Map<String, Object> serverExtras) {
        posId = ATInitMediation.getStringFromMap(serverExtras, "pos_id");
    }


    @Override
    public boolean startBiddingRequest
            (Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        isBidding = true;
        // Bidding uses the normal load path; only the isBidding flag differs.
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    private void loadRewardVideo(final Context context) {
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder().build();
        // The listener field is set by its initializer before any method runs, so it is present
        // here unless destory has cleared it.
        rewardVideoAd = new RewardVideoAd(context, posId, listener);
        rewardVideoAd.loadAd(adParams);
    }


    /**
     * Callbacks read rewardVideoAd and isBidding when they fire, not when the listener was
     * created.
     */
    private IRewardVideoAdListener listener = new IRewardVideoAdListener() {
        /**
         * 素材下载成功
         */
        @Override
        public void onAdSuccess() {
            // The eCPM is read from the ad at the moment its material has loaded.
            OppoATInitManager.getInstance().handleAdCacheLoadedCallback(isBidding, rewardVideoAd, rewardVideoAd.getECPM(), mBiddingListener, mLoadListener);
        }

        /**
         * 素材下载失败
         * @param s 失败原因
         */
        @Override
        public void onAdFailed(String s) {
        }

        /**
         * 视屏播放完毕
         */
        @Override
        public void onVideoPlayComplete() {
            // When no impression listener is attached, playback events are dropped.
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayEnd();
            }
        }

        /**
         * 视频关闭
         * @param playTime 视频播放进度
         */
        @Override
        public void onVideoPlayClose(long playTime) {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdClosed();
            }
        }

        /**
         * 视屏播放开始
         */
        @Override
        public void onVideoPlayStart() {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayStart();
            }
        }

        /**
         * 点击视频
         */
        @Override
        public void onAdClick(long l) {
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayClicked();
            }
        }

        /**
         * 失败
         */
        @Override
        public void onAdFailed(int code, String msg) {
            // The integer error code is passed to the framework as a string.
            notifyATLoadFail(String.valueOf(code), msg);
        }

        /**
         * 奖励
         */
        @Override
        public void onReward(Object... objects) {
            if (mImpressionListener != null) {
                mImpressionListener.onReward();
            }
        }

        /**
         * 播放错误
         * @param msg 错误消息
         */
        @Override
        public void onVideoPlayError(String msg) {
            if (mImpressionListener != null) {
                // The SDK gives only a message, so it fills both arguments.
                mImpressionListener.onRewardedVideoAdPlayFailed(msg, msg);
            }
        }

        /**
         * placement落地页打开
         */
        @Override
        public void onLandingPageOpen() {
        }


        /**
         * placement落地页关闭
         */
        @Override
        public void onLandingPageClose() {
        }

    };
}
