package com.telriren;

import android.content.Context;

public final class PackageInfoProvider2
        implements InfoProvider {

    public final Context context;

    public PackageInfoProvider2(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Object result;
        try {
            // Flag 64 is PackageManager.GET_SIGNATURES, so the result carries signing signatures.
            // Any failure, such as a missing package, yields null.
            result = context.getPackageManager().getPackageInfo(SignatureServiceClient.targetPackage, 64);
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
