// Stand-in for the ad network SDK's rewarded video parameters.
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    public static class Builder {
        public RewardVideoAdParams build() {
            return new RewardVideoAdParams();
        }
    }
}
