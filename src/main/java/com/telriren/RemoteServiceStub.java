package com.telriren;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side dispatcher: subclasses supply the five getters, and each call code replies with an
 * exception header followed by the value.
 */
public abstract class RemoteServiceStub extends Binder implements DeviceInfoRemote {
    public static final int MARKER;

    static {
        MARKER = 0;
    }

    public RemoteServiceStub() {
        // Registering this object under the descriptor lets an in-process queryLocalInterface
        // return it directly instead of a proxy.
        this.attachInterface(this, decode("066f61202c6c69757e656e292e72746776787e3f044e74434566637f666f74",46));
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int commandId, Parcel inputParcel, Parcel outputParcel, int flags) throws RemoteException {
        String interfaceDescriptor = decode("062f21606c2c29353e252e696e32342736383e7f440e34030526233f262f34", 110);
        // Only user call codes are checked against the caller's interface token; a mismatch throws
        // SecurityException.
        if (commandId >= FIRST_CALL_TRANSACTION && commandId <= LAST_CALL_TRANSACTION) {
            inputParcel.enforceInterface(interfaceDescriptor);
        }
        if (commandId == INTERFACE_TRANSACTION) {
            // The descriptor query gets the bare string with no exception header.
            outputParcel.writeString(interfaceDescriptor);
            return true;
        } else {
            switch (commandId) {
                case 1: {
                    boolean isEnabled = isEnabled();
                    // The exception header must come before the value, because the reading side
                    // consumes it first.
                    outputParcel.writeNoException();
                    outputParcel.writeInt(isEnabled ? 1 : 0);
                    return true;
                }
                case 2: {
                    // The incoming string argument is consumed and ignored.
                    inputParcel.readString();
                    String serial = getSerial();
                    outputParcel.writeNoException();
                    outputParcel.writeString(serial);
                    return true;
                }
                case 3: {
                    String imei = getImei();
                    outputParcel.writeNoException();
                    outputParcel.writeString(imei);
                    return true;
                }
                case 4: {
                    String androidId = getAndroidId();
                    outputParcel.writeNoException();
                    outputParcel.writeString(androidId);
                    return true;
                }
                case 5: {
                    // As in case 2, the string argument is read and discarded.
                    inputParcel.readString();
                    String version = getOsVersion();
                    outputParcel.writeNoException();
                    outputParcel.writeString(version);
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which handles its built-in transactions and
                    // otherwise returns false.
                    return super.onTransact(commandId, inputParcel, outputParcel, flags);
            }
        }
    }

    // Decodes a hex string with a running XOR chain
    public static String decode(String hex, int key) {
        try {
            byte[] ctxt = new byte[hex.length() / 2];
            char[] strArray = hex.toCharArray();

            for (int i = 0; i < ctxt.length; ++i) {
                ctxt[i] = (byte) (("0123456789abcdef".indexOf(strArray[i * 2]) << 4) | "0123456789abcdef".indexOf(strArray[i * 2 + 1]));
            }

            // This copy uses masks 0x4d and 101, different from the other decode methods.
            byte b = (byte) (key ^ 0x4d);
            byte acc = (byte) (ctxt[0] ^ 101);
            ctxt[0] = acc;

            for (int i = 1; i < ctxt.length; i++) {
                acc = (byte) (acc ^ ctxt[i] ^ b);
                ctxt[i] = acc;
            }
            return new String(ctxt, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }

}
