// Stand-in for the ad network SDK's template size in dp; it keeps what the builder was given.
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {
    public int widthInDp;
    public int heightInDp;

    public static class Builder {
        private final NativeAdSize size = new NativeAdSize();

        public Builder setWidthInDp(int widthInDp) { size.widthInDp = widthInDp; return this; }
        public Builder setHeightInDp(int heightInDp) { size.heightInDp = heightInDp; return this; }

        public NativeAdSize build() {
            return size;
        }
    }
}
