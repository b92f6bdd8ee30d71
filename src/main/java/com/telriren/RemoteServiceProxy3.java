/*
 * Client-side binder proxy. Each call writes a decoded interface token into a fresh Parcel, sends
 * a numbered transaction through the held IBinder and reads the reply. Transaction 1 returns a
 * flag as an int, and transaction 3 returns a string. Both Parcels are recycled in finally, so
 * they go back to the pool even when transact or readException throws.
 */
package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy3
        implements DeviceInfoRemote {
    public final IBinder binder;

    public RemoteServiceProxy3(IBinder iBinder) {
        this.binder = iBinder;
    }

    // Decodes a hex string whose bytes are chained-XOR obfuscated with the given key.
    public static String decodeString(String data, int key) {
        try {
            int length = data.length() / 2;
            byte[] bytes = new byte[length];
            char[] chars = data.toCharArray();
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            // This is the same chained XOR used elsewhere but with this class's own constants, so
            // a string encoded for another class's decoder does not decode here.
            byte k = (byte) (key ^ 40);
            byte b = (byte) (bytes[0] ^ 43);
            bytes[0] = b;
            for (int i = 1; i < length; i++) {
                b = (byte) (b ^ bytes[i] ^ k);
                bytes[i] = b;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final boolean isSupported()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(decodeString("48121c5d5111140803181354530f091a0b0503427933093e381b1e021b1209", 54));
            this.binder.transact(1, data, reply, 0);
            // readException rethrows any exception the remote side wrote into the reply, so the
            // result is read only after a call that succeeded.
            reply.readException();
            // Any non-zero int counts as true, not just 1.
            if (reply.readInt() != 0) {
                return true;
            }
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final String getDeviceIdentifier()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(decodeString("48010f4e4202071b100b0047401c1a09181610516a201a2d2b080d1108011a", 37));
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            // The caller gets whatever string the remote side wrote, which can be null.
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
