/*
 * Declares a Binder-style interface for readiness and string values; only getExtra and isReady
 * declare RemoteException.
 */
package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

public interface IRiskService extends IInterface {
    String getExtra() throws RemoteException;

    String getReportId();

    String getRiskData();

    String getSessionId();

    boolean isReady() throws RemoteException;
}
