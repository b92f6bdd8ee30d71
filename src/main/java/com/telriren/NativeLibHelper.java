/*
 * Resolves native library file names and lists the device's supported ABIs. Its decrypt uses the
 * same hex-and-chained-XOR scheme as LibraryFileManager's, but with different constants, so
 * strings encoded for one class cannot be read with the other.
 */
package com.telriren;

import android.os.Build;

public final class NativeLibHelper {
    // hex-decodes the input, then undoes a chained XOR keyed by the given number
    public static String decrypt(String str, int i9) {
        // The first byte is XORed with 0x51, and each later byte with the previous result and with
        // i9 ^ 0x58; for example, i9 = 91 gives a key of 0x03.
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i10 = 0; i10 < length; i10++) {
                int i11 = i10 * 2;
                int high = "0123456789abcdef".indexOf(charArray[i11]) << 4;
                bArr[i10] = (byte) ("0123456789abcdef".indexOf(charArray[i11 + 1]) | high);
            }
            byte key = (byte) (i9 ^ 0x58);
            byte last = (byte) (bArr[0] ^ 0x51);
            bArr[0] = last;
            for (int i10 = 1; i10 < length; i10++) {
                last = (byte) (last ^ bArr[i10] ^ key);
                bArr[i10] = last;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e6) {
            return "";
        }
    }

    public final String mapLibraryName(String str) {
        // A name that already has both decoded markers, one at the start and one at the end, is
        // returned unchanged; any other name goes through System.mapLibraryName.
        if (str.startsWith(decrypt("3d0608", 91)) && str.endsWith(decrypt("7f3170", 52))) {
            return str;
        }
        return System.mapLibraryName(str);
    }

    public final String[] getSupportedAbis() {
        // SUPPORTED_ABIS is preferred. Only when it is empty does the code fall back to CPU_ABI,
        // adding CPU_ABI2 after it when that value is non-empty.
        String[] strArr = Build.SUPPORTED_ABIS;
        if (strArr.length > 0) {
            return strArr;
        }
        String str = Build.CPU_ABI2;
        if (str == null || str.length() == 0) {
            return new String[]{Build.CPU_ABI};
        }
        return new String[]{Build.CPU_ABI, str};
    }
}
