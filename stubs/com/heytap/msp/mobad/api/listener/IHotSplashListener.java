// Stand-in for the ad network SDK's splash listener.
package com.heytap.msp.mobad.api.listener;

public interface IHotSplashListener {
    void onAdReady();
    void onAdFailed(int code, String msg);
    void onAdShow(String transportData);
    void onAdClick();
    void onAdDismissed();
}
