package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface. Transaction codes and the interface token must match what the
 * remote service expects.
 */
public final class RemoteServiceProxy implements RemoteIdentityService, DeviceInfoService {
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
}
