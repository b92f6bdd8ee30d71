package com.telriren;

import android.content.Context;

/**
 * Defers device info collection until get() runs, using the stored context.
 */
public final class DeviceInfoSupplier implements ValueSupplier {
    public final Context context;

    public DeviceInfoSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectDeviceInfo(this.context);
    }
}
