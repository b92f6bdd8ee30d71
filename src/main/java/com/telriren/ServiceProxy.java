package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy implements RemoteInfoService {
    public final IBinder binder;

    public ServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    // Decodes the binder interface descriptor.
    public static String getInterfaceDescriptor() {
        try {
            char[] charArray = "152b25647c3d2c2a3d7a6638322c2d2634382d216c682f2a2f654618322c0d0634382d210b0a262c3d3a28282b3006113023382d21".toCharArray();
            byte[] bArr = new byte[53];
            for (int i = 0; i < 53; i++) {
                bArr[i] = (byte) ((("0123456789abcdef".indexOf(charArray[i * 2]) << 4) | "0123456789abcdef".indexOf(charArray[(i * 2) + 1])));
            }
            byte b = (byte) 39;
            bArr[0] = (byte) (bArr[0] ^ 118);
            for (int i2 = 1; i2 < 53; i2++) {
                bArr[i2] = (byte) ((bArr[i2] ^ bArr[i2 - 1]) ^ b);
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String queryRemoteValue() throws RemoteException {
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken(getInterfaceDescriptor());
            // Synchronous call, flags 0, with transaction code 1. The service must map code 1 to
            // this method.
            this.binder.transact(1, obtain, obtain2, 0);
            // Rethrows any exception the remote side wrote, before the result is read.
            obtain2.readException();
            return obtain2.readString();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
