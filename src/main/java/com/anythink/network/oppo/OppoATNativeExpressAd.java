/*
 * Wraps one template view from a native template ad load as a native express ad for the host. All
 * ads from one load share one NativeTempletAd and a one-element counter. Each destroy releases its
 * own view and lowers the counter, and the shared NativeTempletAd is destroyed only when the
 * counter reaches zero.
 */
package com.anythink.network.oppo;

import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

public class OppoATNativeExpressAd extends CustomNativeAd {

    private static final String TAG = OppoATNativeExpressAd.class.getSimpleName();

    private NativeTempletAd nativeAd;
    private INativeTempletAdView adView;

    // shared among all ads of one load; the last destroyed ad destroys the NativeTempletAd
    private int[] refCount;

    public OppoATNativeExpressAd(NativeTempletAd nativeAd, INativeTempletAdView adView, int[] refCount) {
        this.nativeAd = nativeAd;
        this.adView = adView;
        this.refCount = refCount;
    }

    @Override
    public View getAdMediaView(Object... object) {
        // If no view was supplied, the host gets no media view.
        if (adView == null) {
            return null;
        }
        return adView.getAdView();
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Example: a load of 3 views starts the counter at 3, and the third destroy brings it to
        // 0, which releases the shared ad.
        refCount[0]--;
        if (refCount[0] == 0 && nativeAd != null) {
            nativeAd.destroyAd();
        }
    }


    public INativeTempletAdView getINativeTempletAdView() {
        return this.adView;
    }


    @Override
    public boolean isNativeExpress() {
        // Reports this ad as an express ad, whose view comes whole from getAdMediaView.
        return true;
    }
}
