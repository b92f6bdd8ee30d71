package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface. Transaction codes and the interface token must match what the
 * remote service expects.
 */
public final class RemoteServiceProxy implements RemoteIdentityService {
    public final IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final boolean isSupported() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = decodeString("2036387975283c3c6779242875471c3f3a2633323231202f2931073737505d3717371f1237321f1d202b2d2e3d383c", 23);
        try {
            data.writeInterfaceToken(str);
            remote.transact(1, data, reply, 0);
            // Rethrows an exception reported by the service before any result is read.
            reply.readException();
            // Any nonzero int counts as supported.
            return reply.readInt() != 0;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final String getIdentity() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String str = decodeString("20010f4e421f0b0b504e131f42702b080d110405050617181e06300000676a00200028250005282a171c1a190a0f0b", 32);
        try {
            data.writeInterfaceToken(str);
            // Code 3 selects this call. Flag 0 makes it a blocking two-way transaction.
            remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String decodeString(String encoded, int seed) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            for(int i = 0; i < len; i++) {
                int hi = "0123456789abcdef".indexOf(chars[i * 2]);
                int lo = "0123456789abcdef".indexOf(chars[(i * 2) + 1]);
                bytes[i] = (byte) ((hi << 4) | lo);
            }
            byte key = (byte) (seed ^ 45);
            bytes[0] = (byte) (bytes[0] ^ 67);
            for(int i = 1; i < len; i++){
                bytes[i] = (byte)((bytes[i] ^ bytes[i - 1]) ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
