// Stand-in for the host SDK's rewarded video and splash event listeners, in one.
package com.anythink.core.api;

public interface ATEventListener {
    void onRewardedVideoAdPlayStart();
    void onRewardedVideoAdPlayEnd();
    void onRewardedVideoAdPlayFailed(String code, String msg);
    void onRewardedVideoAdClosed();
    void onRewardedVideoAdPlayClicked();
    void onReward();
    void onSplashAdShow();
    void onSplashAdClicked();
    void onSplashAdDismiss();
}
