/*
 * Provides a static decode that takes the offset first and uses key offset ^ 0x31 and first-byte
 * mask 0x1f. Its static initializer runs one decode when the class is first initialized.
 */
package com.telriren;

public abstract class StringDecoder {
    static {
        decode(66, "4b636866786464");
    }

    /**
     * 十六进制串经链式异或还原为 UTF-8 文本，失败时返回空串
     */
    public static String decode(int offset, String origin) {
        String resultStr = "";
        try {
            String alphabet = "0123456789abcdef";
            int sl = origin.length() >> 1;
            char[] sc = origin.toCharArray();
            byte[] arrByte = new byte[sl];
            for (int i = 0; i < sl; i++) {
                arrByte[i] = (byte) (alphabet.indexOf(sc[i * 2]) << 4 | alphabet.indexOf(sc[i * 2 + 1]));
            }
            // For example, offset 66 (0x42) gives key 0x42 ^ 0x31 = 0x73.
            byte key = (byte) (offset ^ 0x31);
            byte d = (byte) (arrByte[0] ^ 0x1f);
            arrByte[0] = d;
            for (int i = 1; i < sl; i++) {
                // temp holds the byte sign-extended to int, and the cast back to byte after the
                // XOR drops the extra high bits, so the result equals a plain byte XOR.
                int temp = arrByte[i];
                d = (byte) (d ^ temp ^ key);
                arrByte[i] = d;
            }
            return new String(arrByte, "UTF-8");
        } catch (Exception e) {

        }
        return resultStr;
    }
}
