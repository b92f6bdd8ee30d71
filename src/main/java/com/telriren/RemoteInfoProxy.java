package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteInfoProxy implements DeviceInfoSource {

    public final IBinder remote;

    public RemoteInfoProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // Decodes the binder interface descriptor from its hex form and undoes its chained XOR.
    public static String interfaceToken() {
        try {
            char[] chars = "183937766827392b332e3c7c7a3a3f232833387f7f34262a3f333938222322312a3f337e523814262a3f331918020322312a3f33"
                    .toCharArray();
            byte[] bytes = new byte[52];
            for (int index = 0; index < 52; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) 53;
            byte current = (byte) (bytes[0] ^ 0x7b);
            bytes[0] = current;
            for (int index = 1; index < 52; index++) {
                current = (byte) (current ^ bytes[index] ^ key);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getDeviceInfo() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceToken());
            remote.transact(1, data, reply, 0);
            // Rethrows an exception written by the remote side before the string is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
