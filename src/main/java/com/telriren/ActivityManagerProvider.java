package com.telriren;

import android.app.ActivityManager;
import android.content.Context;

public final class ActivityManagerProvider
        implements ValueSupplier {

    public final ActivityManager manager;

    public ActivityManagerProvider(Context context, ActivityManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collect(manager);
    }
}
