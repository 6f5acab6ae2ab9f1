// Stand-in for the ad network SDK's splash ad: the constructor starts the fetch from StubAdServer.
// click() and close() are stand-in-only viewer calls.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.mobad.api.StubAdServer;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class HotSplashAd {
    private final String posId;
    private final IHotSplashListener listener;
    /** Stand-in only: what the adapter asked for, and whether destroyAd was called. */
    public final SplashAdParams params;
    public boolean destroyed;

    public HotSplashAd(Context context, String posId, IHotSplashListener listener, SplashAdParams params) {
        this.posId = posId;
        this.listener = listener;
        this.params = params;
        StubAdServer.lastAd = this;
        StubAdServer.post(() -> {
            if (StubAdServer.find(posId) == null) {
                listener.onAdFailed(StubAdServer.NO_FILL_CODE, StubAdServer.NO_FILL_MSG);
            } else {
                listener.onAdReady();
            }
        }, 0);
    }

    public int getECPM() {
        return StubAdServer.ecpm(posId);
    }

    public void showAd(Activity activity) {
        StubAdServer.post(() -> listener.onAdShow(posId), 0);
    }

    public void destroyAd() {
        destroyed = true;
    }

    public void click() {
        StubAdServer.post(listener::onAdClick, 0);
    }

    public void close() {
        StubAdServer.post(listener::onAdDismissed, 0);
    }
}
