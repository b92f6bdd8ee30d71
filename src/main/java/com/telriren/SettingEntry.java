/*
 * Holds an immutable triple of a numeric code, a message and a success flag, each set once by the
 * constructor. The class also carries its own string decoder, which uses the same XOR chain as the
 * other classes in this package.
 */
package com.telriren;

public final class SettingEntry {

    public final int code;
    public final String message;
    public final boolean success;

    public SettingEntry(int code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against a key derived from the seed.
     */
    public static String decode(String encoded, int keySeed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | high);
            }
            // The key is the seed XOR 27, and the first byte is unmasked with 8. An empty input
            // fails at bytes[0] and returns an empty string.
            byte key = (byte) (keySeed ^ 27);
            bytes[0] = (byte) (bytes[0] ^ 8);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }
}
