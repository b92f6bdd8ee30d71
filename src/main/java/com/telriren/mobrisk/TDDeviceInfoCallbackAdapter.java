package com.telriren.mobrisk;

/**
 * Receives the device information once the risk SDK has collected it.
 */
public interface TDDeviceInfoCallbackAdapter {
    void onResult(TDDeviceInfo info);
}
