package com.telriren;

import android.content.Context;

public final class KeyboardConfigSupplier implements ValueSupplier {
    public final Context context;

    public KeyboardConfigSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        String[] strArr = DeviceInfoCollector.keys;
        // Returns the keyboard type from the current Configuration, boxed as an Integer.
        return this.context.getResources().getConfiguration().keyboard;
    }
}
