/*
 * Builds a text signature of a reflected method from its declaring class, name and generic
 * parameter types, using a local hex decoder for its separators.
 */
package com.telriren;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class MethodSignatures {

    public static String describe(Method method) {
        StringBuilder builder = new StringBuilder();
        Type[] params = method.getGenericParameterTypes();
        builder.append(method.getDeclaringClass().getName()).append(decode("0b", 97)).append(method.getName()).append(decode("0d", 88));
        for (Type paramType : params) {
            builder.append(paramType.toString()).append(decode("09", 86));
        }
        // Each parameter is followed by a one-byte separator, and deleting the last character
        // removes the trailing one. That separator exists only when there are parameters.
        if (params.length > 0 && builder.toString().length() >= 1) {
            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append(decode("0c", 120));
        return builder.toString();
    }

    public static String decode(String encrypted, int key) {
        try {
            int hexLen = encrypted.length();
            byte[] bytes = new byte[hexLen / 2];
            char[] hexArray = encrypted.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(hexArray[i * 2]) << 4 | "0123456789abcdef".indexOf(hexArray[(i * 2) + 1]));
            }
            // Same chaining as AbstractReporter.decode, but the mask is key^126 and the first byte
            // is XORed with 37. Unparsable input returns the empty string.
            byte k = (byte) (key ^ 126);
            byte lastByte = (byte) (bytes[0] ^ 37);
            bytes[0] = lastByte;
            for (int m = 1; m < bytes.length; m++) {
                lastByte = (byte) ((lastByte ^ bytes[m]) ^ k);
                bytes[m] = lastByte;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
