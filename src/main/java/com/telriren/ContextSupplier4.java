/*
 * Supplies device details on demand: each get() call passes the stored Context to
 * DeviceInfoCollector.collect and returns its result.
 */
package com.telriren;

import android.content.Context;

public final class ContextSupplier4 implements ValueSupplier {
    public final Context context;

    @Override
    public final Object get() {
        return DeviceInfoCollector.collect(context);
    }

    public ContextSupplier4(Context context) {
        this.context = context;
    }
}
