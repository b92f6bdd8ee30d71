/*
 * ValueSupplier that captures a Context and three system managers at construction. On each get()
 * it passes them unchanged to ResourceStrings.buildInfo and returns whatever that builds. Nothing
 * is cached, so every call builds the value again.
 */
package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class DeviceInfoSupplier3 implements ValueSupplier {
    public final Context context;
    public final WifiManager wifiManager;
    public final ConnectivityManager connectivityManager;
    public final TelephonyManager telephonyManager;

    public DeviceInfoSupplier3(Context context, WifiManager wifiManager, ConnectivityManager connectivityManager,
            TelephonyManager telephonyManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
    }

    @Override
    public final Object get() {
        return ResourceStrings.buildInfo(context, wifiManager, connectivityManager, telephonyManager);
    }

}
