/*
 * Lazily looks up, by reflection, a public constructor with six parameters (two Strings, a
 * JSONObject, a long, an int and a JSONObject) on a class whose name is decoded at run time, and
 * caches it. All strings are stored hex-encoded and unscrambled by decode, a chained XOR over the
 * bytes. The constructor sets the inherited token after the superclass constructor has run, and
 * getToken returns that value.
 */
package com.telriren;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public final class ConstructorLoader extends BaseToken {

    static {
        decode("3b0806475e020302031405020e1e1e0205444b0b0e121902094e46070c4d490819134f7e1c270c", 49);
        decode("3b424c0d14484948495e4f48445454484f0e01414458534843040c4d460707104e0606104e58064e0658580610580606605d45", 123);
    }

    public ConstructorLoader(String classPath) throws ReflectiveLoadException {
        super(classPath);
        token = decode("2b657d3433717a", 71);
    }

    @Override
    public final boolean isValid(String fullClassName) {
        return true;
    }

    public volatile Constructor cachedConstructor;

    /**
     * Double-checked locking: the volatile field is read once into a local so the fast path takes
     * no lock, and it is checked again inside the lock so only one thread does the Class.forName
     * lookup. A lookup failure propagates and leaves the cache null, so a later call tries again.
     */
    public final Constructor getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        Constructor tempConstructor = cachedConstructor;
        if (tempConstructor != null) {
            return tempConstructor;
        }

        synchronized (this) {
            if (cachedConstructor == null) {
                Class targetClass = Class.forName(decode("3b2b25647d212021203726212d3d3d21266768282d313a212a6d65242f6e6a2b3a306c5d3f042f", 18));
                cachedConstructor = targetClass.getConstructor(new Class[]{String.class, String.class, JSONObject.class, long.class, int.class, JSONObject.class});
            }
            return cachedConstructor;
        }
    }

    // Decodes a hex string with a rolling XOR key
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Each pair of hex digits becomes one byte, and an odd trailing digit is dropped by
            // the integer division. Byte 0 is XORed with a fixed mask, and each later byte with
            // the previous decoded byte and a key derived from seed, so every output byte depends
            // on all bytes before it. Any exception, such as empty input making bytes[0] out of
            // range, yields an empty string.
            byte key = (byte) (seed ^ 0x35);
            byte current = (byte) (bytes[0] ^ 0x58);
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

    @Override
    public final String getToken() {
        return token;
    }
}
