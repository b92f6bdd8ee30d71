/*
 * Abstract service-side Binder for IRiskQuery. The constructor registers this object under a
 * decoded descriptor. onTransact enforces a decoded descriptor on user-defined calls, dispatches
 * codes 1 to 6 to IRiskQuery methods that subclasses implement, and writes a no-exception header
 * before each result. Codes 1 and 2 return booleans as ints, codes 3 to 5 return strings, and code
 * 6 returns nothing. Any other code goes to Binder's default handling.
 */
package com.telriren;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteServiceStub2 extends Binder implements IRiskQuery {
    public static final int DEFAULT_FLAGS;

    public RemoteServiceStub2() {
        // attachInterface lets queryLocalInterface return this object directly to same-process
        // callers that ask with the matching descriptor.
        this.attachInterface(this, decode("4f7b75343b606c3735727c3b1449655f5a5a506d666063707571", 0x55));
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
			byte xorKey = (byte) (seed ^ 0x22);
			data[0] = (byte) (data[0] ^ 0x2C);
			for (int i = 1; i < halfLen; i++) {
				data[i] = (byte) (data[i] ^ data[i - 1] ^ xorKey);
			}
			return new String(data, "UTF-8");
		} catch (Exception ignored) {
			return "";
		}
	}

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Decoded again on every transaction; the value is not cached.
        String descriptor = decode("4f6e60212e7579222067692e015c704a4f4f4578737576656064", 0x40);
        int result;
        String token;
        // Only codes in the user call range, FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION, have
        // their token enforced, so system codes such as the interface query skip the check.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface(descriptor);
        }

        // 1598968902 is IBinder.INTERFACE_TRANSACTION
        if (code == 1598968902) {
            // Answers the descriptor query with the string decoded in this method.
            reply.writeString(descriptor);
            return true;
        } else {
            switch (code) {
                case 1:
                    // Booleans are sent as 1 or 0, which a client reads back with readInt.
                    result = isEnabled() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                case 2:
                    result = isSupported() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(result);
                    break;
                case 3:
                    String tokenRisk = getToken();
                    reply.writeNoException();
                    reply.writeString(tokenRisk);
                    break;
                case 4:
                    token = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(token);
                    break;
                case 5:
                    token = getSerial();
                    reply.writeNoException();
                    reply.writeString(token);
                    break;
                case 6:
                    reset();
                    reply.writeNoException();
                    break;
                default:
                    // Unknown codes fall through to Binder, which handles its own system codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
