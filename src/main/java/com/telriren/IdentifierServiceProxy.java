/*
 * Wraps a raw IBinder and calls a remote service through hand-built parcel transactions.
 * getIdentifier sends transaction code 1 and reads back a string, while isLimitEnabled sends code
 * 2 with an int argument of 1 and reads back an int as a boolean. Both first write an interface
 * token produced by decode, recycle their parcels in finally, and turn any thrown error into a
 * default of "" or false.
 */
package com.telriren;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * 把原始 IBinder 对象包装一下，通过 transact 调用远端接口
 */
public final class IdentifierServiceProxy implements IInterface {

    public final IBinder binder;

    public IdentifierServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    /**
     * 十六进制串经链式异或还原为 UTF-8 文本，失败时返回空串
     */
    public static String decode(String sr, int X) {
        String decipherStr = "";
        try {
            String alphabet = "0123456789abcdef";
            // Two hex digits form one byte, so an odd trailing digit is ignored. A character
            // outside lowercase hex gives indexOf -1, which corrupts the byte rather than failing.
            int sl = sr.length() >> 1;
            char[] c = sr.toCharArray();
            byte[] array = new byte[sl];
            for (int i = 0; i < sl; i++) {
                array[i] = (byte) (alphabet.indexOf(c[i * 2]) << 4 | alphabet.indexOf(c[i * 2 + 1]));
            }
            // Byte 0 is XORed with 0x7c alone, and each later byte with the previous decoded byte
            // and with X ^ 0x42. An empty input makes array[0] throw, which the catch turns into
            // the empty result.
            byte key = (byte) (X ^ 0x42);
            byte k = (byte) (array[0] ^ 0x7c);
            array[0] = k;
            for (int i = 1; i < sl; i++) {
                k = (byte) (k ^ array[i] ^ key);
                array[i] = k;
            }
            return new String(array, "UTF-8");
        } catch (Exception e) {
        }
        return decipherStr;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    public String getIdentifier() {
        // A null binder returns "" before any parcel is obtained.
        if (binder == null) {
            return "";
        } else {
            String res;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(decode("1f040a4b410008000301434707021e150e054241021655470d1f554f05090312150707041f544f0f12191f1407054a6f002d1a1b1f0e1512120f0126253f3e1f0c17020e", 74));
                binder.transact(1, data, reply, 0);
                // readException rethrows an exception reported by the remote side, and the catch
                // maps it to "".
                reply.readException();
                res = reply.readString();
            } catch (Throwable throwable) {
                decode("3d1f28292d3c2720203d3314171d153f3631206e7d382b07177e7f2d3a2727", 120);
                return "";
            } finally {
                // Both parcels are recycled on every path, including the early return in the
                // catch, because finally runs before that return completes.
                reply.recycle();
                data.recycle();
            }
            return res;
        }
    }

    public boolean isLimitEnabled() {
        boolean flag;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(decode("1f6a64252f6e666e6d6f2d29696c707b606b2c2f6c783b2963713b216b676d7c7b69696a713a21617c77717a696b24016e43747571607b7c7c616f484b51507162796c60", 36));
            // Written after the token, so the remote side must read the token first and the int
            // second.
            data.writeInt(1);

            // Unlike getIdentifier, binder is not checked here, so a null binder throws
            // NullPointerException, which the catch turns into false.
            binder.transact(2, data, reply, 0);
            reply.readException();
            decode("3d32050400110a0d0d101e393a3038121b1c0d435e0d283213130a2232273104151f15101e353c1814191e165359160a081b1a5b54151a17", 85);
            // Any nonzero reply int counts as true.
            flag = reply.readInt() != 0;
        } catch (Throwable t) {
            decode("3d0d3a3b3f2e3532322f2106050f072d2423327c6132170d2c2c351d0d180e3b2a202a2f210a03272b2621296c6d3f283535", 106);
            return false;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return flag;
    }
}
