package com.telriren;

import android.content.Context;

public final class SignatureInfoSupplier implements ValueSupplier {
    public final Context context;

    public SignatureInfoSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        Object[] objArr = new Object[1];
        String[] strArr = DeviceInfoCollector.keys;
        objArr[0] = DeviceNetworkUtil.getNetworkInfo(this.context);
        // The network info is passed as the single element of the argument array.
        return DeviceInfoCollector.collect(objArr);
    }
}
