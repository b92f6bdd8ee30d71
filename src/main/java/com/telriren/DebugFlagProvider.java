/*
 * Supplies, as a Boolean, whether a decoded setting read through SettingsReader holds a non-zero
 * integer.
 */
package com.telriren;

import android.content.Context;

public final class DebugFlagProvider implements ValueSupplier {

    public final Context context;

    public DebugFlagProvider(Context context) {
        this.context = context;
    }


    @Override
    public final Object get() {
        String value = com.telriren.SettingsReader.read(context, ResourceStrings.decode("14737d794542727d73646c7770", 119), false);

        // A null setting falls back to a decoded default, and a non-numeric value makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(value != null ? value : ResourceStrings.decode("49", 98)) != 0;
    }
}
