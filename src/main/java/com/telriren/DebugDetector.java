/*
 * Offers two debug checks. One looks up a ReflectiveMethod provider in the registry by a decoded
 * key and calls a method on it with a Context and a String. The other reads FLAG_DEBUGGABLE from
 * the application's info. decode uses the same chained-XOR hex scheme as the other classes, with
 * its own masks.
 */
package com.telriren;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugDetector {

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
            byte key = (byte) (seed ^ 0x34);
            byte current = (byte) (bytes[0] ^ 0x24);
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

    public static boolean checkDebugMethod(Context context, String argument) {
        try {
            // The cast happens before the null check: a missing entry gives null and so false,
            // while an entry of another type throws ClassCastException, which the catch turns into
            // false.
            BaseToken reflectiveMethod = (ReflectiveMethod) com.telriren.ProviderRegistry.lookup(decode("47757b3a237f7e7f7e69787f7363637f78393676736f647f743327687b71737f7b707c637e7e24302779313127796f3179316f6f31276f3131577665", 77));
            if (null != reflectiveMethod) {
                Object result = reflectiveMethod.invokeMethod(ReflectiveMethod.decode("136a", 32), new Class[]{Context.class, String.class}, new Object[]{context, argument});
                // Only a Boolean result counts; null or any other type gives false.
                if (result instanceof Boolean) {
                    return (Boolean) result;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测应用是否带有 FLAG_DEBUGGABLE 标志
     */
    public static boolean isDebuggable() {
        // With no stored Context or no ApplicationInfo, the answer is false rather than an error.
        Context context = AppContextHolder.getContext();
        if (context != null) {
            ApplicationInfo applicationInfo;
            if ((applicationInfo = context.getApplicationInfo()) != null
                    && (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }

        }
        return false;
    }


}
