/*
 * Binder interface for a remote identifier service: availability check, three identifier getters,
 * a limit flag and clearing.
 */
package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {

    boolean isAvailable() throws RemoteException;

    String getFirstId();

    String getSecondId() throws RemoteException;

    String getThirdId();

    boolean isLimitEnabled();

    void clearId();
}
