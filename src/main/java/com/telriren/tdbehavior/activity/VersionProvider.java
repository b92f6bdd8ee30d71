/*
 * Caches the app's version name in a volatile static after the first successful lookup. Threads
 * that waited on the lock still query the package manager, but they keep the first value stored.
 */
package com.telriren.tdbehavior.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class VersionProvider {
    private static volatile String versionName;

    public static String getVersionName(Context context) {
        if (versionName == null && context != null) {
            synchronized (VersionProvider.class) {
                try {
                    PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (info != null && versionName == null) {
                        versionName = info.versionName;
                    }
                } catch (Throwable throwable) {
                }
            }
        }
        // Gives an empty string instead of null when the lookup failed, the context was null, or
        // the name is empty; a lookup that left the name null is tried again on the next call.
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }
}
