/*
 * Returns whatever ResourceStrings resolves from the Context captured at construction, each time
 * get is called.
 */
package com.telriren;

import android.content.Context;

public final class ContextProvider implements ValueSupplier {
    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        return ResourceStrings.resolveStrings(this.context);
    }
}
