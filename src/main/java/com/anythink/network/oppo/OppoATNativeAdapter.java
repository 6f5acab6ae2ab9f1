/*
 * Loads native template ads for the host. The placement id is checked first, then the shared init
 * manager brings up the network SDK, and only after that does a new OppoATNativeExpressHandler
 * fetch the views and report back through the single loadListener field. A missing placement, an
 * init failure and a handler error all end in notifyATLoadFail, and the first two pass an empty
 * code.
 */
package com.anythink.network.oppo;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import java.util.List;
import java.util.Map;

/**
 * Native template adapter: the handler loads the views, each is rendered, and the ads of those that
 * rendered go to the host.
 */
public class OppoATNativeAdapter extends CustomNativeAdapter {
    /**
     * Kept so that getNetworkPlacementId can report it after the load. It is set before the empty
     * check, so a rejected load still reports the empty id.
     */
    private String posId;

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, final Map<String, Object> localExtra) {
        posId = ATInitMediation.getStringFromMap(serverExtra, "pos_id");
        // TextUtils.isEmpty treats null and "" alike, so a missing or blank pos_id fails at once
        // and init is never asked for.
        if (TextUtils.isEmpty(posId)) {
            notifyATLoadFail("", "oppo: pos_id is empty.");
            return;
        }
        // Init may answer at once, when the SDK is already up, or later, when this load waits
        // behind an init that is still running.
        OppoATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                // A new handler is made for each load that gets past init. All of them share the
                // one listener below.
                new OppoATNativeExpressHandler(context, localExtra, posId).load(loadListener);
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }
        });
    }

    /**
     * Field initializers run when the adapter is constructed, so this listener is set before any
     * load, even though it is declared below the method that uses it.
     */
    private final OppoATNativeExpressHandler.OppoATNativeLoadListener loadListener = new OppoATNativeExpressHandler.OppoATNativeLoadListener() {
        @Override
        public void notifyError(String code, String msg) {
            notifyATLoadFail(code, msg);
        }

        @Override
        public void notifyLoaded(List<INativeTempletAdView> views, CustomNativeAd[] nativeAds, NativeTempletAd ad) {
            // A loaded view is not yet handed to the host. Each one is rendered first, and the ads
            // are passed on only from notifyRenderSuccess.
            for (INativeTempletAdView view : views) {
                view.render();
            }
        }

        @Override
        public void notifyRenderSuccess(List<INativeTempletAdView> views, CustomNativeAd[] nativeAds, NativeTempletAd ad) {
            // With no load listener set, the rendered ads go nowhere.
            if (mLoadListener != null) {
                mLoadListener.onAdCacheLoaded(nativeAds);
            }
        }
    };

    @Override
    public void destory() {
        // The loaded ads belong to the host, and destroying them releases the NativeTempletAd.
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
}
