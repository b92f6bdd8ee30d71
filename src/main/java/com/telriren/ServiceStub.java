/*
 * Server side of a binder interface. Subclasses supply isEnabled, getVersion, getInfo,
 * getPackageName and getName, and onTransact maps transaction codes 1 to 5 onto them and writes
 * each result into the reply parcel.
 */
package com.telriren;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceStub extends Binder implements RemoteIdentityService {
	public static final int DEFAULT_CODE = 0;

	public ServiceStub() {
		// Registering this object under the descriptor lets queryLocalInterface hand it back
		// directly to callers in the same process.
		this.attachInterface(this, decodeString("060d03424e1307075c421f134e7c2704011d0809090a1b14120a3c0c0c6b660c2c0c24290c0924261b101615060307", 78));
	}

	/**
	 * Turns a hex string into bytes and undoes the chained XOR applied with the given key.
	 */
	public static String decodeString(String hex, int key) {
		try {
			int length = hex.length() / 2;
			char[] chars = hex.toCharArray();
			byte[] bytes = new byte[length];
			for (int n = 0; n < length; n++) {
				int pos = n * 2;
				int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
				bytes[n] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
			}
			// Same scheme as ServiceClient.decodeString but with different constants, so text
			// encoded for one method does not decode correctly with the other.
			byte mask = (byte) (key ^ 0x4f);
			byte current = (byte) (bytes[0] ^ 0x65);
			bytes[0] = current;
			for (int n = 1; n < length; n++) {
				current = (byte) (current ^ bytes[n] ^ mask);
				bytes[n] = current;
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public final IBinder asBinder() {
		return this;
	}

	@Override
	public final boolean onTransact(final int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
		String code = decodeString("067d73323e6377772c326f633e0c5774716d7879797a6b64627a4c7c7c1b167c5c7c54597c7954566b606665767377", 62);
		// Codes 1 to 16777215 are the user call range; for these the caller's interface token must
		// match the descriptor, or enforceInterface throws SecurityException.
		if (i >= 1 && i <= 16777215) {
			parcel.enforceInterface(code);
		}
		// INTERFACE_TRANSACTION: reply with the interface descriptor
		if (i == 1598968902) {
			parcel2.writeString(code);
			return true;
		}
		String p;
		boolean up;
		switch (i) {
			// Codes outside 1 to 5 fall back to Binder's default handling.
			default:
				return super.onTransact(i, parcel, parcel2, i2);
			case 1:
				up = isEnabled();
				// The no-exception header goes before the result because the proxy side reads it
				// first.
				parcel2.writeNoException();
				// The boolean is sent as an int: 1 for true, 0 for false.
				parcel2.writeInt(up ? 1 : 0);
				break;
			case 2:
				p = getVersion();
				parcel2.writeNoException();
				parcel2.writeString(p);
				break;
			case 3:
				p = getInfo();
				parcel2.writeNoException();
				parcel2.writeString(p);
				break;
			case 4:
				p = getPackageName();
				parcel2.writeNoException();
				parcel2.writeString(p);
				break;
			case 5:
				p = getName();
				parcel2.writeNoException();
				parcel2.writeString(p);
				break;
		}
		return true;
	}
}
