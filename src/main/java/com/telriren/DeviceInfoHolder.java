/*
 * Wraps one TDDeviceInfo in a final field, tagged as a Marker; a null is stored as given.
 */
package com.telriren;

import com.telriren.mobrisk.TDDeviceInfo;

public final class DeviceInfoHolder implements Marker {
    public final TDDeviceInfo deviceInfo;

    public DeviceInfoHolder(TDDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
