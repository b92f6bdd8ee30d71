/*
 * Supplies a device description on demand. get() passes DeviceInfo2.collect's result for the
 * stored context and config, together with DeviceInfo2's static model and brand, to
 * ResourceStrings.format.
 */
package com.telriren;

import android.content.Context;

public final class DeviceSupplier implements ValueSupplier {

    public final Context context;
    public final ConfigSnapshot config;

    public DeviceSupplier(Context ctx, ConfigSnapshot cfg) {
        this.context = ctx;
        this.config = cfg;
    }

    @Override
    public final Object get() {
        return ResourceStrings.format(
                DeviceInfo2.collect(this.context, this.config), DeviceInfo2.model, DeviceInfo2.brand);
    }
}
