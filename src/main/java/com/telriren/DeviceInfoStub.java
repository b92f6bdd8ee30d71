package com.telriren;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side dispatcher that maps transaction codes 1 to 5 onto the abstract getters and writes
 * their results into the reply.
 */
public abstract class DeviceInfoStub extends Binder implements IRiskService {
    public static final int BASE_CODE;

    static {
        BASE_CODE = 0;
    }

    public DeviceInfoStub() {
        // Registers this object under the decoded descriptor, so a caller in the same process gets
        // it back from queryLocalInterface.
        attachInterface(this, decode("113f3170673c2f747932202c39353f3e242524372c393578543e12202c39353f3e1e1429222427343135", 87));
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = decode("117a743522796a313c7765697c707a7b61606172697c703d117b5765697c707a7b5b516c676162717470", 18);
        // Only user call codes carry an interface token. System codes such as
        // INTERFACE_TRANSACTION are answered without checking one.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
        }
        switch (code) {
            case 1:
                String id = getId();
                // The status must be written before the result, because the proxy reads the
                // exception header first.
                reply.writeNoException();
                reply.writeString(id);
                return true;
            case 2:
                String secondaryId = getSecondaryId();
                reply.writeNoException();
                reply.writeString(secondaryId);
                return true;
            case 3:
                int i;
                boolean available = isAvailable();
                reply.writeNoException();
                if (available) {
                    i = 1;
                } else {
                    i = 0;
                }
                // The boolean goes over the wire as an int: 1 for true, 0 for false.
                reply.writeInt(i);
                return true;
            case 4:
                // the caller's argument is read but not used
                data.readString();
                String requestedId = getRequestedId();
                reply.writeNoException();
                reply.writeString(requestedId);
                return true;
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString(descriptor);
                return true;
            case 5:
                // As with code 4, the string argument is consumed and discarded.
                data.readString();
                String secondaryRequestedId = getSecondaryRequestedId();
                reply.writeNoException();
                reply.writeString(secondaryRequestedId);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Hex pairs become bytes. The first byte is XORed with 114, and each later byte with the
     * previous decoded byte and key. For example, baseKey 87 gives a key of 0x57 ^ 0x64 = 51.
     * Empty input throws inside the try and returns "".
     */
    public static String decode(String obfuscatedString, int baseKey) {
        String decList = "";
        try {
            int len = obfuscatedString.length() / 2;
            char[] hex = obfuscatedString.toCharArray();
            byte[] inputData = new byte[len];
            for (int i = 0; i < len; i++) {
                inputData[i] = (byte) ((("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[(i * 2) + 1])) & 255);
            }
            byte key = (byte) (baseKey ^ 0x64);
            inputData[0] = (byte) (inputData[0] ^ 114);
            for (int i2 = 1; i2 < len; i2++) {
                inputData[i2] = (byte) ((inputData[i2] ^ inputData[i2 - 1]) ^ key);
            }
            decList = new String(inputData, "UTF-8");
            return decList;
        } catch (Exception e) {
            return decList;
        }
    }
}
