// Stand-in for the host SDK's native ad event listener.
package com.anythink.nativead.unitgroup.api;

public interface CustomNativeEventListener {
    void onAdImpressed();
    void onAdClicked();
    void onAdDislikeButtonClick();
}
