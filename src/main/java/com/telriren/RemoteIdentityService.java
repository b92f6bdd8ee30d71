package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for a remote service; only getIdentity and checkAvailable declare
 * RemoteException.
 */
public interface RemoteIdentityService extends IInterface {
    String getToken();
    String getIdentity() throws RemoteException;
    String getVersion();
    boolean checkAvailable() throws RemoteException;
    String getSignature();

}
