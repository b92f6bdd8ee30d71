/*
 * Holds a context and, on each get call, returns DeviceInfoCollector.contextInfo for it, computing
 * nothing at construction.
 */
package com.telriren;

import android.content.Context;

/**
 * Supplies a value derived from the context.
 */
public final class ContextSupplier5 implements ValueSupplier {
    public final Context context;

    public ContextSupplier5(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.contextInfo(this.context);
    }
}
