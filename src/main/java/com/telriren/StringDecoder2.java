/*
 * Standalone hex-and-XOR string decoder. Each pair of hex digits becomes one byte, the first byte
 * is XORed with a fixed constant, and each later byte with the previous decoded byte and key ^
 * 0x10. Any exception, including one from a null or empty input, gives "".
 */
package com.telriren;

public class StringDecoder2 {
    public static String decode(String inputHex, int key) {
        try {
            char[] chars = inputHex.toCharArray();
            int length = chars.length / 2;
            byte[] bytes = new byte[length];
            
            for (int i = 0; i < length; i++) {
                int high = "0123456789abcdef".indexOf(chars[2*i]);
                int low = "0123456789abcdef".indexOf(chars[2*i+1]);
                bytes[i] = (byte) ((high << 4) | low);
            }
            
            byte secondaryKey = (byte) (key ^ 0x10);
            bytes[0] = (byte) (bytes[0] ^ 0x55);
            
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i-1] ^ secondaryKey);
            }
            
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
