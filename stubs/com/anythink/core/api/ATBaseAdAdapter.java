// Stand-in for the host SDK's adapter base. The host creates an adapter by class name; its calls
// (internalLoad, internalStartBiddingRequest, internalShow) set the listeners, then call the adapter.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public abstract class ATBaseAdAdapter {
    protected ATCustomLoadListener mLoadListener;
    protected ATBiddingListener mBiddingListener;
    protected ATEventListener mImpressionListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);
    public abstract void destory();
    public abstract String getNetworkName();
    public abstract String getNetworkSDKVersion();
    public abstract String getNetworkPlacementId();

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public final void internalLoad(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATCustomLoadListener listener) {
        mLoadListener = listener;
        loadCustomNetworkAd(context, serverExtra, localExtra);
    }

    public final boolean internalStartBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener listener) {
        mBiddingListener = listener;
        return startBiddingRequest(context, serverExtra, localExtra, listener);
    }

    public void notifyATLoadFail(String code, String msg) {
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBidFail(code, msg);
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, msg);
        }
    }
}
