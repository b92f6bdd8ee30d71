package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Returns true when bit value 1, ApplicationInfo.FLAG_SYSTEM, is set on the resolved package's
 * application flags.
 */
public final class DebuggableChecker implements ValueSupplier {
    public final Context context;

    public DebuggableChecker(Context context2) {
        this.context = context2;
    }

    @Override
    public final Object get() {
        boolean z = false;
        Context context2 = this.context;
        // reading the field makes sure the class is initialised
        String[] strings = DeviceInfoCollector.strings;
        PackageInfo packageInfo;
        try {
            String[] strArr = ObfuscatedStringUtils.packageNames;
            packageInfo = (PackageInfo) ObfuscatedStringUtils.resolve(strArr, strArr[0], new PackageInfoProvider(context2));
        } catch (Throwable th) {
            DeviceInfoCollector.decode("1e3625131e3e33253c1805347e", 50);
            ReportCache2.wrap(th).toString();
            packageInfo = null;
        }
        if (packageInfo != null) {
            int i = packageInfo.applicationInfo.flags;
            if (((i & 1) == 1) || ((i & 128) == 1)) {
                z = true;
            }
        }
        return Boolean.valueOf(z);
    }
}
