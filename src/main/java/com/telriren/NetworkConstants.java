package com.telriren;

public class NetworkConstants {
    public static final String[] names;
    public static final TrustedHostVerifier verifier;

    static {
        decode("6250576d0f5757", 66);
        decode("5e362a2e29", 32);
        names = new String[]{decode("624a4d77154d4d", 88)};
        verifier = new TrustedHostVerifier();
    }

    /**
     * This uses the same scheme as the other decoders with its own constants. The key is baseKey ^
     * 0x0a, so 66 gives 72, and the first byte is XORed with 54. Empty or malformed input returns
     * "".
     */
    public static String decode(String obfuscatedString, int baseKey) {
        String decList = "";
        try {
            int len = obfuscatedString.length() / 2;
            char[] hex = obfuscatedString.toCharArray();
            byte[] inputData = new byte[len];
            for (int i = 0; i < len; i++) {
                inputData[i] = (byte) (((("0123456789abcdef".indexOf(hex[i * 2]) & 255) << 4) | "0123456789abcdef".indexOf(hex[(i * 2) + 1])) & 255);
            }
            byte key = (byte) (baseKey ^ 0xa);
            inputData[0] = (byte) (inputData[0] ^ 54);
            for (int i2 = 1; i2 < len; i2++) {
                inputData[i2] = (byte) ((inputData[i2] ^ inputData[i2 - 1]) ^ key);
            }
            decList = new String(inputData, "UTF-8");
            return decList;
        } catch (Exception e) {
            return decList;
        }
    }
}
