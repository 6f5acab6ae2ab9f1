// Stand-in for the ad network SDK's init listener.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();
    void onFailed(String reason);
}
