package com.telriren;

import android.content.Context;

public final class ApplicationContextSupplier implements ValueSupplier {

    public final Context context;

    public ApplicationContextSupplier(Context appContext) {
        context = appContext;
    }

    @Override
    public final Object get() {
        try {
            return SettingsReader.read(
                    context, ResourceStrings.decode("1865607c776c67515c67", 108), true);
        } catch (Throwable error) {
            return null;
        }
    }
}
