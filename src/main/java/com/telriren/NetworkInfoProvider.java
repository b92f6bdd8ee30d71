/*
 * Answers getNetworkInfo by asking the ConnectivityManager given at construction for its active
 * network info, on every call and without caching.
 */
package com.telriren;

import android.net.ConnectivityManager;

/**
 * 包装 ConnectivityManager 的 NetworkInfo 获取功能
 */
public final class NetworkInfoProvider implements Provider {
    public final ConnectivityManager connectivityManager;

    public NetworkInfoProvider(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Object getNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }
}
