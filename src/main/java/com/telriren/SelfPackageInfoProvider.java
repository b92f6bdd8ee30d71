/*
 * Fetches PackageInfo with flag 64, GET_SIGNATURES, for the fixed package
 * SecurityServiceClient.PACKAGE_NAME, and returns null if the lookup throws, for example when that
 * package is not installed.
 */
package com.telriren;

import android.content.Context;

public final class SelfPackageInfoProvider implements Provider {

    public final Context context;

    public SelfPackageInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(SecurityServiceClient.PACKAGE_NAME, 64);
        } catch (Exception exception) {
            return null;
        }
    }
}
