package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface; getInfo can throw RemoteException when the remote call fails.
 */
public interface RemoteInfoService extends IInterface {
    String getInfo() throws RemoteException;

    boolean isEnabled();
}
