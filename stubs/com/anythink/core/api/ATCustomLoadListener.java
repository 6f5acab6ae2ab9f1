// Stand-in for the host SDK's load listener; native ads are handed on, other formats pass none.
package com.anythink.core.api;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(CustomNativeAd... ads);
    void onAdLoadError(String code, String msg);
}
