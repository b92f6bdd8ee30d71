/*
 * Supplies the app's version name, read through ResourceStrings from the stored Context, on every
 * get call.
 */
package com.telriren;

import android.content.Context;

public final class ContextSupplier implements ValueSupplier {

    public final Context context;

    public ContextSupplier(final Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return ResourceStrings.getVersionName(context);
    }
}
