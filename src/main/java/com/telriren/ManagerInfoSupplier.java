/*
 * ValueSupplier that keeps a Context and SdkConfig and returns ResourceStrings.buildSimpleInfo for
 * them on each get(), building it again on every call.
 */
package com.telriren;

import android.content.Context;

public final class ManagerInfoSupplier implements ValueSupplier {
    public final Context context;
    public final SdkConfig sdkConfig;

    public ManagerInfoSupplier(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public final Object get() {
        return ResourceStrings.buildSimpleInfo(context, sdkConfig);
    }
}
