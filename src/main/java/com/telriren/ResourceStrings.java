/*
 * Fills VALUES with five strings decoded once during class initialization. The decoding uses the
 * same chained XOR as the other decoders, with its own constants 0x14 and 0x3c.
 */
package com.telriren;

public class ResourceStrings {

    /**
     * Index order follows the initializer, 0 through 4.
     */
    public static final String[] VALUES;

    static {
        decode("5f3f31706922383e353829696a2122222534696e2f3a212c3d2f283e3d2025", 39);
        decode("5f797736296274777a727c7762293778616e787e7862", 97);
        decode("5f717f3e276c76707b766727246f6c6c6b7a", 105);
        decode("5f1816575b19111f1717175b570d0c56571d004a511806000702", 0);
        decode("5f0e0041400a48550e191f1415061d0804", 22);
        decode("5f68253f74736278622522787473627862", 113);
        decode("5f545a1b1a50120f5443455f43454f", 76);
        decode("5f3d33727c3e322b207b733c252a3c3a3c2670", 37);
        VALUES = new String[]{
                decode("5f09074649060d08145e461c1248520f131216", 17),
                decode("5f68662728676c69753f277d73292b756478676c6a63243e757263", 112),
                decode("5f737d3c337c77726e243c6668323f746d574d7d7e7a716328256e6978", 107),
                decode("5f424c0d024d46435f15035f53565d5e5f5849140d4c43454b4742494647", 90),
                decode("5f262869662922273b7169333d67653b2a362922242d", 62)
        };
    }


    /**
     * 十六进制串经链式异或还原为 UTF-8 文本，失败时返回空串
     */
    public static String decode(String sr, int X) {
        String decipherStr = "";
        try {
            String alphabet = "0123456789abcdef";
            // Two hex digits per byte; a trailing odd digit is ignored.
            int sl = sr.length() >> 1;
            char[] c = sr.toCharArray();
            byte[] array = new byte[sl];
            for (int i = 0; i < sl; i++) {
                array[i] = (byte) (alphabet.indexOf(c[i * 2]) << 4 | alphabet.indexOf(c[i * 2 + 1]));
            }
            // For example, X = 17 gives key 0x11 ^ 0x14 = 0x05.
            byte key = (byte) (X ^ 0x14);
            byte k = (byte) (array[0] ^ 0x3c);
            array[0] = k;
            for (int i = 1; i < sl; i++) {
                // Each byte is XORed with the previous decoded byte and the key, so the bytes must
                // be processed in order.
                k = (byte) (k ^ array[i] ^ key);
                array[i] = k;
            }
            return new String(array, "UTF-8");
        } catch (Exception e) {
        }
        return decipherStr;
    }

}
