package com.telriren;

import android.os.Binder;

/**
 * This class is abstract, so BaseRemoteInterface's methods are left to subclasses. MARKER is
 * always 0.
 */
public abstract class RemoteBase extends Binder implements BaseRemoteInterface {
    public static final int MARKER;

    static {
        MARKER = 0;
    }

}
