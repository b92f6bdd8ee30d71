/*
 * Builds an unchecked exception whose message joins a field name with the expected and actual
 * string arrays. The connecting text is produced at run time by decodeString instead of being held
 * as literals. decodeString turns each pair of hex digits into one byte, then runs a chained XOR
 * across the bytes, so each output byte depends on every byte before it.
 */
package com.telriren;

import java.util.Arrays;

public final class ConfigMismatchException extends RuntimeException {

    public ConfigMismatchException(String fieldName, String[] expected, String[] actual) {
        // The whole message is built inside the super call, since a constructor must call super
        // first; Arrays.toString renders each array and yields "null" for a null array.
        super(decodeString("3f437576672b216e743b296068652b68", 115)
                + fieldName
                + decodeString("5b0106642b080c06094c4e01154012", 20)
                + Arrays.toString(expected)
                + decodeString("5029673224716a2427307c632c3f3e2f7b3f", 57)
                + Arrays.toString(actual)
                + decodeString("52", 38));
    }


    // Decodes a hex string whose bytes are chained-XOR obfuscated with the given seed.
    public static String decodeString(String data, int seed) {
        try {
            // Integer division drops an odd trailing hex digit; a character outside the hex
            // alphabet gives indexOf -1, which yields a wrong byte rather than an exception.
            int length = data.length() / 2;
            byte[] bytes = new byte[length];
            char[] chars = data.toCharArray();

            for (int i = 0; i < length; ++i) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) |
                        "0123456789abcdef".indexOf(chars[i * 2 + 1])));
            }

            byte key = (byte) (seed ^ 28);
            // The first byte is only XORed with a fixed constant, while each later byte is XORed
            // with the previous decoded byte and the key, so decoding must go left to right.
            byte current = (byte) (bytes[0] ^ 124);
            bytes[0] = current;

            for (int i = 1; i < length; ++i) {
                current = (byte) (current ^ bytes[i] ^ key);
                bytes[i] = current;
            }

            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
