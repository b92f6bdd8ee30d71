/*
 * Holds public configuration fields and reports the first of three required strings that is
 * missing. getDefault checks deviceId, then sessionKey, then seedValue, and returns the text
 * produced by the private decode helper for the first empty one. The other fields are not
 * consulted there.
 */
package com.telriren;

import android.text.TextUtils;

public class DefaultValues implements MarkerInterface2 {

    @EncodedString("SN:41:0c6d7f73666a5b577674545c60717b")
    public int keyIndex;
    @EncodedString("SN:50:0c")
    public String secretTail;
    @EncodedString("SN:73:0e07373f1b0d160a0d")
    public String deviceId;
    @EncodedString("SN:99:1c3d22282d010b")
    public String sessionKey;
    @EncodedString("SN:86:091c12120407110915293e")
    public String seedValue;
    @EncodedString("SN:34:0b")
    public CacheConfig cacheConfig;
    @EncodedString("SN:82:0a0d061a")
    public String token;
    @EncodedString("SN:106:093a")
    public String fallbackKey;

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the given seed.
    @RuntimeRetained
    private static String decode(String encoded, int seed) {
        try {
            // Each pair of hex characters becomes one byte, high digit first: "3f" gives (3 << 4)
            // | 15 = 63. A trailing odd character is ignored.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The first byte is XORed with 0x68. Each later byte becomes the previous output XOR
            // the input byte XOR the key, so every byte depends on all earlier ones. Empty input
            // makes bytes[0] throw, and the catch returns "".
            byte key = (byte) (seed ^ 0x45);
            byte current = (byte) (bytes[0] ^ 0x68);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ key);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    // Returns a message for the first required value that is missing, or null if all are set.
    public final String getDefault() {
        // TextUtils.isEmpty treats null and "" alike, and the check order decides which message
        // wins when several values are empty.
        if (TextUtils.isEmpty(this.deviceId)) {
            return decode("0e14242c081e05191e5156054c5104061f", 90);
        }
        if (TextUtils.isEmpty(this.sessionKey)) {
            return decode("1c78676d68444e272a79302d787a63", 38);
        }
        if (TextUtils.isEmpty(this.seedValue)) {
            return decode("097779796f6c7a627e42553c31622b36636178", 61);
        }
        return null;
    }
}
