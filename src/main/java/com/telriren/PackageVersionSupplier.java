/*
 * Joins the app's package name, a decoded separator and the version name, with the PackageInfo
 * fetched through SafeCaller using a PackageInfoQuery. The version part is empty when the lookup
 * yields null, and any exception makes get return null.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.HashMap;

/**
 * 获取当前应用包名和版本名并拼接
 */
public final class PackageVersionSupplier implements ValueSupplier {
    public final Context context;

    public PackageVersionSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        String[] strings = DeviceInfoCollector.STRINGS;
        HashMap cache = StringCache.CACHE;
        try {
            String packageName = context.getPackageName();
            String[] keys = SafeCaller.KEYS;
            PackageInfo packageInfo = (PackageInfo) SafeCaller.call(keys, keys[0],
                    new PackageInfoQuery(context, packageName));
            String defaultVer = "";
            if (packageInfo != null) {
                // If versionName is null, string concatenation appends the text null.
                defaultVer = packageInfo.versionName;
            }
            return packageName + StringCache.decode("6414", 82) + defaultVer;
        } catch (Exception e) {
            StringCache.decode("1e52616b696561262d6c6f6b3c", 41);
            return null;
        }
    }

}
