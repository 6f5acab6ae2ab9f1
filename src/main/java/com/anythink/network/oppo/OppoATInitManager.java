package com.anythink.network.oppo;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Initialises the network SDK once for every adapter: loads made while init runs wait for it, and
 * later ones are answered at once. A failure is passed on, and the next load tries again.
 */
public class OppoATInitManager {
    /**
     * One instance serves every adapter, so the init state below is shared by all formats.
     */
    private static final OppoATInitManager sInstance = new OppoATInitManager();

    /**
     * Package-private: OppoATExample.reset sets it back to false for a fresh run.
     */
    boolean initialized;
    /**
     * Callbacks of loads made while init runs; its first entry is the call that started init.
     */
    private final List<MediationInitCallback> waiting = new ArrayList<>();

    public static OppoATInitManager getInstance() {
        return sInstance;
    }

    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        if (initialized) {
            callback.onSuccess();
            return;
        }
        waiting.add(callback);
        // More than one entry means init is already running, so this caller only waits for it.
        if (waiting.size() > 1) {
            return;
        }
        String appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        // The application context outlives the activity the load was made from.
        MobAdManager.getInstance().init(context.getApplicationContext(), appId, new IInitListener() {
            @Override
            public void onSuccess() {
                // Set before the callbacks run, so a callback that loads again is answered at once
                // instead of queued.
                initialized = true;
                finish(null);
            }

            @Override
            public void onFailed(String reason) {
                // initialized stays false, so the next initSDK starts init again.
                finish(reason);
            }
        });
    }

    private void finish(String failure) {
        // Copy and clear before calling back. A callback that calls initSDK again then starts a
        // fresh init, not waits on a list already being emptied, and the loop never sees the list
        // change.
        List<MediationInitCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (MediationInitCallback callback : callbacks) {
            if (failure == null) {
                callback.onSuccess();
            } else {
                callback.onFail(failure);
            }
        }
    }

    public String getNetworkName() {
        return "Oppo";
    }

    public String getNetworkVersion() {
        return MobAdManager.getInstance().getSdkVersion();
    }

    /** A loaded ad is reported as a bid at its eCPM when bidding, else as loaded. */
    public void handleAdCacheLoadedCallback(boolean isBidding, Object ad, int ecpm, ATBiddingListener biddingListener, ATCustomLoadListener loadListener) {
        if (isBidding) {
            if (biddingListener != null) {
                biddingListener.onC2SBidResult(ecpm, ad);
            }
        } else if (loadListener != null) {
            loadListener.onAdCacheLoaded();
        }
    }
}
