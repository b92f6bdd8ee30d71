package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface. Only getOsVersion and isRooted declare RemoteException.
 */
public interface DeviceInfoRemote extends IInterface {
    String getAndroidId();

    String getCarrier();

    String getOsVersion() throws RemoteException;

    String getSerial();

    boolean isRooted() throws RemoteException;
}
