// Stand-in for the host SDK's splash adapter base; the host sets its fetch timeout before loading.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATEventListener;

public abstract class CustomSplashAdapter extends ATBaseAdAdapter {
    protected int mFetchAdTimeout;

    public abstract boolean isAdReady();
    public abstract void show(Activity activity, ViewGroup container);

    public final void setFetchAdTimeout(int fetchAdTimeout) {
        mFetchAdTimeout = fetchAdTimeout;
    }

    public final void internalShow(Activity activity, ViewGroup container, ATEventListener listener) {
        mImpressionListener = listener;
        show(activity, container);
    }
}
