package com.telriren;

import android.content.Context;

public final class ContextFilesDirProvider implements ValueSupplier {
    public final Context context;

    public ContextFilesDirProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns the files directory path, or a fixed fallback string when getFilesDir gives null.
     */
    @Override
    public final Object get() {
        Context ctx = this.context;
        String[] romNames = ResourceStrings.romNames;
        return ctx.getFilesDir() != null ? ctx.getFilesDir().getAbsolutePath() : ResourceStrings.decodeString("1a05081318140553400b183b260c001f3e241253080040135a47121009", 15);
    }
}
