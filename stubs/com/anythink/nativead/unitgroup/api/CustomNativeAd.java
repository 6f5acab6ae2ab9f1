// Stand-in for the host SDK's native ad: its notify calls reach the event listener the host sets.
package com.anythink.nativead.unitgroup.api;

import android.view.View;

public abstract class CustomNativeAd {
    private CustomNativeEventListener listener;

    public void setNativeEventListener(CustomNativeEventListener listener) {
        this.listener = listener;
    }

    public abstract View getAdMediaView(Object... object);
    public abstract void destroy();
    public abstract boolean isNativeExpress();

    public final void notifyAdImpression() {
        if (listener != null) listener.onAdImpressed();
    }

    public final void notifyAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    public final void notifyAdDislikeClick() {
        if (listener != null) listener.onAdDislikeButtonClick();
    }
}
