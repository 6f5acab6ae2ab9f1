// Stand-in for the ad network SDK's splash parameters; it keeps what the builder was given.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public class SplashAdParams {
    public long fetchTimeout;
    public boolean showPreLoadPage;
    public View bottomArea;
    public String title;
    public String desc;

    public static class Builder {
        private final SplashAdParams params = new SplashAdParams();

        public Builder setFetchTimeout(long fetchTimeout) { params.fetchTimeout = fetchTimeout; return this; }
        public Builder setShowPreLoadPage(boolean showPreLoadPage) { params.showPreLoadPage = showPreLoadPage; return this; }
        public Builder setBottomArea(View bottomArea) { params.bottomArea = bottomArea; return this; }
        public Builder setTitle(String title) { params.title = title; return this; }
        public Builder setDesc(String desc) { params.desc = desc; return this; }

        public SplashAdParams build() {
            return params;
        }
    }
}
