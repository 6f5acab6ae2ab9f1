// Stand-in for the host SDK's rewarded video adapter base.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATBaseAdAdapter;
import com.anythink.core.api.ATEventListener;

public abstract class CustomRewardVideoAdapter extends ATBaseAdAdapter {
    public abstract boolean isAdReady();
    public abstract void show(Activity activity);

    public final void internalShow(Activity activity, ATEventListener listener) {
        mImpressionListener = listener;
        show(activity);
    }
}
