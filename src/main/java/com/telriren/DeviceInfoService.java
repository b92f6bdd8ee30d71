package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface. Of its methods, only getProperty declares RemoteException.
 */
public interface DeviceInfoService extends IInterface {
    String getAndroidId();

    String getDeviceId();

    String getProperty(String str) throws RemoteException;

    String getSerial();

    String getVersion();

    boolean isEmulator();
}
