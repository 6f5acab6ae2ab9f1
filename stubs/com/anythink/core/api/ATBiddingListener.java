// Stand-in for the host SDK's bidding listener.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBidResult(double price, Object ad);
    void onC2SBidFail(String code, String msg);
}
