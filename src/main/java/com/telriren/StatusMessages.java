package com.telriren;

import java.util.HashMap;

/**
 * Maps Integer status codes to messages decoded once, at construction. Lookups must use Integer
 * keys, because Long or String keys never match. Codes 2, 7 and 10 have no entry, so get returns
 * null for them.
 */
public final class StatusMessages extends HashMap {
    public StatusMessages() {
        put(0, decode("4f6973697b636e7d617f6c6664686c78627c627c76", 68));
        put(1, decode("4120343b253b252f", 29));
        put(3, decode("47666b687363706a6c7c796b697c6679677973", 65));
        put(4, decode("47627479776563746e676d7472696e7e7d637d77", 69));
        put(5, decode("542d312a2d2d2332213f3832322638263832", 0));
        put(6, decode("540f1c1d0317001f1913020a140a00", 50));
        put(8, decode("5006020e1a0a1309130213081a1a1f1700040f0719070d", 63));
        put(9, decode("55475a4c4d4c5c435d4349", 123));
        put(11, decode("533c2c20213b323821273c3b2b213f2f2f2428362822", 16));
        put(12, decode("515445455c5846485658465852", 96));
        put(13, decode("40392d21362a3b282f3c392327312a363121223c2228", 26));
        put(14, decode("410800080b091a1e080d1b120c1218", 42));
        put(15, decode("49333530262f312f25", 23));
        put(16, decode("55170b0d0316120a061d0b021c0208", 58));
        put(17, decode("44161b00100d160009170903", 49));
        put(18, decode("4e1804000b0b06191305021608161c", 46));
        put(19, decode("4726233f342f24323f24323b253b31", 3));
        put(20, decode("42343d30342f39302e303a", 8));
    }

    // Decodes a hex string and undoes its chained XOR.
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x2a);
            byte current = (byte) (bytes[0] ^ 6);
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

}
