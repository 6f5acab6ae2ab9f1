/*
 * Connects the network's hot splash ad to the mediation framework's splash adapter.
 * loadCustomNetworkAd reads pos_id and the optional pre-download page settings from the extras:
 * the show flag, title, description and a bottom view. It then initializes the SDK through the
 * shared init manager and, on success, builds a HotSplashAd whose fetch timeout is clamped to 3000
 * to 5000 ms. loadSplashAd makes no call beyond building the ad, so the result arrives through
 * onAdReady or onAdFailed. isReady is true from onAdReady until onAdShow.
 */
package com.anythink.network.oppo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import com.heytap.msp.mobad.api.ad.HotSplashAd;
import com.heytap.msp.mobad.api.listener.IHotSplashListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import java.util.Map;

public class OppoATSplashAdapter extends CustomSplashAdapter {

    public static final String TAG = OppoATSplashAdapter.class.getSimpleName();

    private HotSplashAd splashAd;
    private String posId;
    private boolean isBidding;
    /**
     * Set by onAdReady and cleared by onAdShow; isAdReady returns it directly.
     */
    private boolean isReady;

    private View bottomArea = null;
    /**
     * Replaced with the local-extra value on every load, so this default holds only until the
     * first load.
     */
    private Boolean showPreLoadPage = true;
    private String title = "", desc = "";


    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        posId = ATInitMediation.getStringFromMap(serverExtra, "pos_id");
        showPreLoadPage = ATInitMediation.getBooleanFromMap(localExtra, "splash_isShowPreLoadPage");
        title = ATInitMediation.getStringFromMap(localExtra, "splash_title");
        desc = ATInitMediation.getStringFromMap(localExtra, "splash_desc");
        // A bottom_area value that is not a View is ignored, and any View stored by an earlier
        // load stays in place.
        try {
            if (localExtra.containsKey("bottom_area")) {
                Object bottomAreaObj = localExtra.get("bottom_area");
                if ((bottomAreaObj instanceof View))
                    bottomArea = (View) bottomAreaObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // pos_id is checked only after the local extras have been read, so those fields are set
        // even when the load fails here.
        if (TextUtils.isEmpty(posId)) {
            notifyATLoadFail("", "Oppo: pos_id is empty.");
            return;
        }

        // Unlike the reward video adapter, this passes the caller's context on as given.
        OppoATInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadSplashAd(context);
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }


        });
    }

    @Override
    public boolean isAdReady() {
        return isReady;
    }

    @Override
    public void show(Activity activity, ViewGroup viewGroup) {
        if (splashAd != null) {
            // The SDK shows into the activity, so the ViewGroup argument is not used.
            splashAd.showAd(activity);
        }
    }

    @Override
    public void destory() {
        if (splashAd != null) {
            splashAd.destroyAd();
        }
        // Nulling the field does not change the listener reference the HotSplashAd received when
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


    @Override
    public boolean startBiddingRequest
            (Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        isBidding = true;
        // Bidding uses the normal load path; only the isBidding flag differs.
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    /**
     * Reads the same keys in the same way as the start of loadCustomNetworkAd.
     */
    private void parseExtras(Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        posId = ATInitMediation.getStringFromMap(serverExtra, "pos_id");
        showPreLoadPage = ATInitMediation.getBooleanFromMap(localExtra, "splash_isShowPreLoadPage");
        title = ATInitMediation.getStringFromMap(localExtra, "splash_title");
        desc = ATInitMediation.getStringFromMap(localExtra, "splash_desc");
        try {
            if (localExtra.containsKey("bottom_area")) {
                Object bottomAreaObj = localExtra.get("bottom_area");
                if ((bottomAreaObj instanceof View))
                    bottomArea = (View) bottomAreaObj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IHotSplashListener listener = new IHotSplashListener() {
        @Override
        public void onAdFailed(int code, String msg) {
            notifyATLoadFail(String.valueOf(code), msg);
        }

        @Override
        public void onAdDismissed() {
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdDismiss();
            }
        }

        @Override
        public void onAdReady() {
            // The flag is set before the init manager is told, so isAdReady already returns true
            // when the host hears of the load.
            isReady = true;

            // The eCPM is read from the ad at the moment it reports ready.
            OppoATInitManager.getInstance().handleAdCacheLoadedCallback(isBidding, splashAd, splashAd.getECPM(), mBiddingListener, mLoadListener);
        }

        @Override
        public void onAdShow(String s) {
            // A shown splash cannot be shown again, so readiness is dropped.
            isReady = false;
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (mImpressionListener != null) {
                mImpressionListener.onSplashAdClicked();
            }
        }
    };

    private void loadSplashAd(final Context context) {
        // Keeps the timeout within 3000 to 5000 ms. Example: 1000 becomes 3000, 4000 stays 4000,
        // and 8000 becomes 5000.
        int fetchAdTimeout = mFetchAdTimeout;
        if (mFetchAdTimeout < 3000) {
            fetchAdTimeout = 3000;
        } else if (mFetchAdTimeout > 5000) {
            fetchAdTimeout = 5000;
        }
        SplashAdParams adParams = new SplashAdParams.Builder()
                .setFetchTimeout(fetchAdTimeout)//设置拉取广告超时时长(有效范围3～5s)
                .setShowPreLoadPage(showPreLoadPage)//是否显示预下载界面
                .setBottomArea(bottomArea)//自定义底部区域 View
                .setTitle(title)//默认预下载界面,应用标题
                .setDesc(desc)//默认预下载界面标题下方一行字的描述,
                .build();

        // This constructor is the only SDK call for the load; it receives the listener field and
        // the parameters built above.
        splashAd = new HotSplashAd(context, posId, listener, adParams);
    }


}
