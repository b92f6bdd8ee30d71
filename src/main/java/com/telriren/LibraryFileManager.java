/*
 * Deletes one file from the app's private files directory. The file name is made of a directory
 * name and a separator decoded by decrypt, followed by DigestUtil's digest of the library name and
 * ABI joined with another decoded separator. The static block runs decrypt once when the class
 * loads.
 */
package com.telriren;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class LibraryFileManager {

    public static final int version = 0;

    static {
        decrypt("761c45450c45420e0e0701", 31);
    }

    // hex-decodes the input, then undoes a chained XOR keyed by the given number
    public static String decrypt(String str, int i9) {
        // Each pair of hex digits gives one byte. The first byte is XORed with 2, and each later
        // byte with the previous result and with i9 ^ 0x13; for example, i9 = 31 gives a key of
        // 0x0C. An odd trailing digit is ignored, and an encoding failure returns an empty string.
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i10 = 0; i10 < length; i10++) {
                int i11 = i10 * 2;
                int high = "0123456789abcdef".indexOf(charArray[i11]) << 4;
                bArr[i10] = (byte) ("0123456789abcdef".indexOf(charArray[i11 + 1]) | high);
            }
            byte key = (byte) (i9 ^ 0x13);
            byte last = (byte) (bArr[0] ^ 2);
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

    public static void deleteOldLibrary(Context ctx, String name, String abi) {
        String absolutePath = ctx.getFilesDir().getAbsolutePath();
        String decrypt = decrypt("76441d1d541d1a56565f59", 71);
        decrypt("652f3c0c0a33111c3e2b37263a0c1f3a3e03033174782a33613030287b72713c3e2b37263a7f3030287b", 62);
        String digest = DigestUtil.digest(name + decrypt("2f", 75) + abi);
        File file = new File(absolutePath, TextUtil.newBuilder(decrypt).append(decrypt("2f", 82)).append(digest).toString());
        CopyOnWriteArrayList copyOnWriteArrayList = EventLogger.entries;
        // The boolean result of delete() is ignored, so a missing file or a failed delete goes
        // unreported.
        file.delete();
        decrypt("663931312929111b343a3510192b27323e191d2d2d793d6e6b7c39313129293966223d6e", 43);
        file.getAbsolutePath();
    }
}
