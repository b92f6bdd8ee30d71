package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Defers network info collection until get() runs. The context and ConnectivityManager are passed
 * through as given.
 */
public final class NetworkInfoSupplier implements ValueSupplier {
    public final Context context;
    public final ConnectivityManager connectivityManager;

    public NetworkInfoSupplier(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectNetwork(this.context, this.connectivityManager);
    }
}
