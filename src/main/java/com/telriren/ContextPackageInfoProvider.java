/*
 * Looks up PackageInfo for the given package through the context's PackageManager with flag 64,
 * GET_SIGNATURES, and returns null when the lookup throws, for example for an unknown package.
 */
package com.telriren;

import android.content.Context;

public final class ContextPackageInfoProvider implements Provider {

    public final Context context;
    public final String packageName;

    public ContextPackageInfoProvider(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public final Object getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 64);
        } catch (Exception exception) {
            return null;
        }
    }
}
