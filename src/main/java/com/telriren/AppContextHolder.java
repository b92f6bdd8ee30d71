package com.telriren;

import android.app.Application;
import android.content.Context;

public class AppContextHolder {

    public static Context appContext;
    public static volatile boolean initialized;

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
            byte key = (byte) (seed ^ 0x3f);
            byte current = (byte) (bytes[0] ^ 0x52);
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

    // Looks up the running Application via reflection.
    public static synchronized Context loadApplication() {
        try {
            Class clazz = Class.forName(decode("33494c505b404b0c095746182964515b59595b4b6b7a5c514243", 121));
            Object thread = clazz.getMethod(decode("312e3f382f33220d1a2f25272725351504222f3c3d", 7)).invoke(null);
            Object application = clazz.getMethod(decode("352f3c181c2d3128272f38302b2c", 18)).invoke(thread);
            return application != null ? ((Application) application).getApplicationContext() : null;
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Until init runs, every call repeats the reflective lookup and overwrites appContext,
     * possibly with null. After init the stored value is returned.
     */
    public static synchronized Context getContext() {
        if (!initialized) {
            appContext = loadApplication();
        }
        return appContext;
    }

    /** Stores the application context of the given one, replacing any stored before. */
    public static synchronized void setContext(Context context) {
        appContext = context.getApplicationContext();
        initialized = true;
    }

    /**
     * The first context stored wins, and later calls keep it. context must not be null while
     * appContext is unset.
     */
    public static void init(Context context) {
        if (appContext == null) {
            synchronized (AppContextHolder.class) {
                if (appContext == null) {
                    // Keeping only the application context avoids holding on to an Activity.
                    appContext = context.getApplicationContext();
                }
            }
        }
        // Set even when a context was already stored, which stops getContext from using reflection
        // again.
        initialized = true;
    }
}
