/*
 * Defers a configInfo lookup for the stored context and SDK config until get is called, returning
 * DeviceInfoCollector's result as the supplied value.
 */
package com.telriren;

import android.content.Context;

public final class ContextConfigSupplier implements ValueSupplier {
    public final Context context;
    public final SdkConfig config;

    public ContextConfigSupplier(Context ctx, SdkConfig cfg) {
        this.context = ctx;
        this.config = cfg;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.configInfo(this.context, this.config);
    }
}
