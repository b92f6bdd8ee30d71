package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy implements DeviceInfoService {

    public final IBinder remote;

    public RemoteServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    // Decodes the interface descriptor used for the binder transaction.
    public static String descriptor() {
        try {
            // These 88 hex digits give the 44 bytes decoded below, so the literal and the length
            // must change together.
            char[] chars = "33585617195854574845511e1e55474b5e525859435251544b49520e335975474b5e5278797d785b5b525643"
                    .toCharArray();
            byte[] bytes = new byte[44];
            for (int index = 0; index < 44; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) 84;
            byte current = (byte) (bytes[0] ^ 0x50);
            bytes[0] = current;
            for (int index = 1; index < 44; index++) {
                current = (byte) (current ^ bytes[index] ^ key);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String query(String input) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The token must match the descriptor the remote side checks, or the call fails there.
            data.writeInterfaceToken(descriptor());
            data.writeString(input);
            // Code 2 must match the code the service handles for this call. Flags 0 makes the call
            // block until the reply arrives.
            remote.transact(2, data, reply, 0);
            // Rethrows an exception reported by the remote side before the reply string is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
