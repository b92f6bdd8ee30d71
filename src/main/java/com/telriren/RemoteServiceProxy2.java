/*
 * Client-side Binder proxy for IRiskService. Each call writes a decoded interface token into a
 * pooled Parcel, sends a numbered transaction to the wrapped IBinder, rethrows any remote
 * exception found in the reply, and reads one result. Both Parcels are recycled in a finally
 * block, even when the call fails. checkRisk uses transaction 3 and reads an int, while
 * getRiskToken uses transaction 1 and reads a string.
 */
package com.telriren;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy2 implements IRiskService {
    public final IBinder remote;

    public RemoteServiceProxy2(IBinder remote) {
        this.remote = remote;
    }
    
    // Decodes a hex string obfuscated with a rolling XOR.
    public static String decode(String hex, int seed) {
		try {
			char[] buffer = hex.toCharArray();
			int halfLen = buffer.length / 2;
			byte[] data = new byte[halfLen];
			for (int i = 0; i < halfLen; i++) {
				data[i] = (byte) (("0123456789abcdef".indexOf(buffer[i * 2]) << 4) | "0123456789abcdef".indexOf(buffer[i * 2 + 1]));
			}
			byte xorKey = (byte) (seed ^ 0x1C);
			data[0] = (byte) (data[0] ^ 0x61);
			for (int i = 1; i < halfLen; i++) {
				data[i] = (byte) (data[i] ^ data[i - 1] ^ xorKey);
			}
			return new String(data, "UTF-8");
		} catch (Exception ignored) {
			return "";
		}
	}

    @Override
    public final boolean checkRisk() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean result;
        try {
            data.writeInterfaceToken(decode("024d4302154e5d060b40525e4b474d4c565756455e4b470a264c60525e4b474d4c6c665b505655464347", 0x5D));
            // Flags 0 makes this a blocking two-way call; the code must match the number that the
            // service side assigns to this method.
            remote.transact(3, data, reply, 0);
            // Must run before the result is read: it throws if the service wrote an exception
            // header instead of a result.
            reply.readException();
            // Any nonzero int counts as true.
            result = 0 != reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final String getRiskToken() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken(decode("027e7031267d6e353873616d78747e7f656465766d787439157f53616d78747e7f5f5568636566757074", 0x6E));
            remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return result;
    }
}
