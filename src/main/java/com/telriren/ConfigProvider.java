/*
 * Supplies, on each get call, one value from the network info map that DeviceNetworkUtil returns
 * for a decoded query key. It falls back to an empty string when that map is null or empty, and
 * gives null when the map lacks the looked-up key.
 */
package com.telriren;

import android.content.Context;

import java.util.HashMap;

public final class ConfigProvider implements ValueSupplier {
    public final Context context;

    public ConfigProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        HashMap<String, String> networkInfo = DeviceNetworkUtil.queryNetworkInfo(context, DeviceInfoCollector.decodeString("186f62", 100));
        return networkInfo != null && networkInfo.size() > 0 ? networkInfo.get(DeviceInfoCollector.decodeString("18727f", 121)) : "";
    }
}
