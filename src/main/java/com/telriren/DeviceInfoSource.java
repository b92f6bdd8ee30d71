/*
 * Binder-style interface for device ID, vendor and model; only the ID declares RemoteException.
 */
package com.telriren;

import android.os.IInterface;
import android.os.RemoteException;

public interface DeviceInfoSource extends IInterface {
    String getDeviceId() throws RemoteException;
    String getVendor();
    String getModel();
}
