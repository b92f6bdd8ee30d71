/*
 * Reads this app's versionName from PackageManager and caches it in a static volatile field, using
 * double-checked locking so that later calls skip the lookup.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public abstract class VersionNameReader {

    public static volatile String cachedVersionName;

    public static String readVersionName(final Context context) {
        if (cachedVersionName == null) {
            synchronized (VersionNameReader.class) {
                try {
                    PackageInfo pkgInfo;
                    pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (pkgInfo != null) {
                        // Re-checked under the lock because another thread may have filled the
                        // cache while this one waited.
                        if (cachedVersionName == null) {
                            cachedVersionName = pkgInfo.versionName;
                        }
                    }
                } catch (final Throwable ignored) {
                }
            }
        }
        // A failed lookup or a null versionName leaves the cache null and returns "", so the
        // lookup runs again on the next call; an empty name is cached as "".
        return TextUtils.isEmpty(cachedVersionName) ? "" : cachedVersionName;
    }
}
