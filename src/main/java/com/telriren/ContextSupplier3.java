/*
 * Supplies DeviceInfoCollector.collectContextInfo for the stored Context, recomputed on each get
 * call.
 */
package com.telriren;

import android.content.Context;

public final class ContextSupplier3 implements ValueSupplier {

    public final Context context;

    public ContextSupplier3(Context context) {
        this.context = context;
    }

    @Override
    public Object get(){
        return DeviceInfoCollector.collectContextInfo(context);
    }
}
