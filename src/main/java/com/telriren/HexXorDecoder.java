/*
 * Converts a lowercase hex string to bytes and reverses a chained XOR over them, returning the
 * UTF-8 text, or "" on any exception.
 */
package com.telriren;

/**
 * 十六进制异或解码工具 (XOR Decoder)
 *
 * 核心功能:
 * Hex-to-Bytes 转换后进行逐字节链式异或解码，结果按 UTF-8 转为字符串。
 * 解码失败时返回空字符串。
 */
public class HexXorDecoder {

    static {
        decode("0d464b505b4150045f4a0646480903424a424143010545405c574c4700035e5f02035e5c5d4e55404c5c", 8);
        decode("2940615b5958597d686163", 54);
        decode("0f63667a716a61575a61", 46);
    }

    /**
     * Byte 0 is XORed with 0x6e and each later byte with the previous output byte and b (r ^
     * 0x42), so every result depends on all bytes before it. An empty k fails on kB[0] and returns
     * "", and an odd final digit is dropped.
     */
    public static String decode(String k, int r) {
        try {
            int kLen = k.length();
            int kBLen = kLen / 2;
            char[] s = k.toCharArray();

            byte[] kB = new byte[kBLen];
            String q = "0123456789abcdef";
            // 十六进制解析
            for (int i = 0; i < kBLen; i++) {
                int p = i * 2;
                byte b1 = (byte) q.indexOf(s[p]);
                byte b2 = (byte) q.indexOf(s[p + 1]);
                byte sByte = (byte) ((b1 << 4) | b2);
                kB[i] = sByte;
            }
            // 逐字节链式异或：每个结果字节参与下一字节的运算
            byte b = (byte) (r ^ 0x42);
            byte prev = (byte) (0x6e ^ kB[0]);
            kB[0] = prev;
            for (int i = 1; i < kBLen; i++) {
                prev = (byte) (prev ^ kB[i] ^ b);
                kB[i] = prev;
            }

            return new String(kB, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
