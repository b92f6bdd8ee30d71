package com.telriren;

import android.view.WindowManager;

/**
 * Supplies a value derived from the window manager.
 */
public final class WindowManagerSupplier implements ValueSupplier {
    public final WindowManager manager;

    public WindowManagerSupplier(WindowManager wm) {
        this.manager = wm;
    }

    /**
     * Queries the display info on every call and caches nothing.
     */
    @Override
    public final Object get() {
        return DeviceInfoCollector.displayInfo(this.manager);
    }
}
