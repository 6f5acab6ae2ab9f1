// Stand-in for the ad network SDK's rewarded video: it loads from StubAdServer, and a shown video
// plays through (start, then reward and complete after VIDEO_MS). click() and close() are
// stand-in-only viewer calls.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.os.SystemClock;

import com.heytap.msp.mobad.api.StubAdServer;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    public static final long VIDEO_MS = 15000;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private boolean ready;
    private long shownAt;
    /** Stand-in only: whether destroyAd was called. */
    public boolean destroyed;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
        StubAdServer.lastAd = this;
    }

    public void loadAd(RewardVideoAdParams params) {
        StubAdServer.post(() -> {
            ready = StubAdServer.find(posId) != null;
            if (ready) {
                listener.onAdSuccess();
            } else {
                listener.onAdFailed(StubAdServer.NO_FILL_CODE, StubAdServer.NO_FILL_MSG);
            }
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public int getECPM() {
        return StubAdServer.ecpm(posId);
    }

    public void showAd() {
        if (!ready) {
            StubAdServer.post(() -> listener.onVideoPlayError("the video is not ready"), 0);
            return;
        }
        ready = false;
        shownAt = SystemClock.uptimeMillis();
        StubAdServer.post(listener::onVideoPlayStart, 0);
        StubAdServer.post(() -> {
            listener.onReward();
            listener.onVideoPlayComplete();
        }, VIDEO_MS);
    }

    public void destroyAd() {
        destroyed = true;
    }

    public void click() {
        StubAdServer.post(() -> listener.onAdClick(SystemClock.uptimeMillis() - shownAt), 0);
    }

    public void close() {
        StubAdServer.post(() -> listener.onVideoPlayClose(SystemClock.uptimeMillis() - shownAt), 0);
    }
}
