package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteQueryProxy implements BaseRemoteInterface {

    public final IBinder remote;

    public RemoteQueryProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    // Decodes the binder interface descriptor from its hex form and undoes its chained XOR.
    public static String interfaceToken() {
        try {
            char[] chars = "4f595716144a494c530808524558581f324f72457858".toCharArray();
            byte[] bytes = new byte[22];
            for (int index = 0; index < 22; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) 85;
            byte current = (byte) (bytes[0] ^ 0x2c);
            bytes[0] = current;
            for (int index = 1; index < 22; index++) {
                current = (byte) (current ^ bytes[index] ^ key);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Writes the interface token and then the three strings in that order, and sends them as
     * transaction code 1. The remote side must read the strings in the same order.
     */
    public final String query(String param1, String param2, String param3) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(interfaceToken());
            data.writeString(param1);
            data.writeString(param2);
            data.writeString(param3);
            remote.transact(1, data, reply, 0);
            // Rethrows any exception the remote side wrote, so the reply string is read only when
            // the call succeeded.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
