// Stand-in for the ad network SDK's entry point: init succeeds for a non-empty app id.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.listener.IInitListener;

public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    /** Stand-in only: how many times init was asked for. */
    public int initCount;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, IInitListener listener) {
        initCount++;
        StubAdServer.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed("init failed: app id is empty");
            } else {
                listener.onSuccess();
            }
        }, 0);
    }

    public String getSdkVersion() {
        return "5.0.0-stand-in";
    }
}
