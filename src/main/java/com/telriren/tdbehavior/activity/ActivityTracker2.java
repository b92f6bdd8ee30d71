/*
 * Keeps a weak reference to the foreground Activity in static state and reports that activity's
 * simple class name, with or without its identity hash. register runs its body once per process:
 * it tries a reflective lookup of the current activity, stores any Activity it finds in
 * currentActivityRef, and then registers an ActivityTracker lifecycle callback on the application.
 * getCurrentActivity and both name getters read that shared reference. They ignore their context
 * argument and give nothing when the reference is unset, cleared, or points at a finishing
 * activity. setActivityRef lets other code replace the reference directly.
 */
package com.telriren.tdbehavior.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Base64;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ActivityTracker2 {

    /**
     * Guards register so that a second call returns early, without repeating the lookup or adding
     * a second lifecycle callback.
     */
    private static boolean initialized = false;
    /**
     * Weak, so this static field does not keep a destroyed Activity from being garbage-collected;
     * it stays null until register finds an activity or setActivityRef is called.
     */
    private static WeakReference<Activity> currentActivityRef = null;

    /**
     * The hex identity hash lets two instances of the same class be told apart, as in
     * "MainActivity-1a2b3c".
     */
    public static String getActivityNameWithHash(final Context context) {
        Activity activity = getCurrentActivity(context);
        if (activity != null) {
            String activityName = activity.getClass().getSimpleName();
            // identityHashCode ignores any hashCode override, so the suffix stays stable for the
            // object's lifetime.
            String hashCode = Integer.toHexString(System.identityHashCode(activity));
            return activityName + "-" + hashCode;
        }
        // Empty string rather than null when no live activity is tracked, so callers need no null
        // check.
        return "";
    }

    public static String getActivityName(final Context context) {
        Activity activity = getCurrentActivity(context);
        if (activity != null) {
            return activity.getClass().getSimpleName();
        }
        return "";
    }

    public static WeakReference getActivityRef() {
        return currentActivityRef;
    }

    /**
     * Replaces the shared reference read by getCurrentActivity; passing null makes both name
     * getters return "".
     */
    public static WeakReference setActivityRef(WeakReference activityRef) {
        currentActivityRef = activityRef;
        return currentActivityRef;
    }

    public static void register(Application application) {
        if (initialized) {
            decodeBase64("Hw8NORUm");
            decodeBase64("Hw8NORUmZjg6CC8nPS9aIygwIhMrKjAsHy5qeSURIzYpPxQt");
            return;
        }
        // Set before the lookup, so the flag stays set even when no activity is found.
        initialized = true;

        decodeBase64("Hw8NORUm");
        decodeBase64("AygwIhMrKjAsEyQheQMzHik2OlRkaA==");

        // May return null or a non-Activity object, which the instanceof check below filters out.
        Object currentActivityObj = findCurrentActivityObject();

        if (currentActivityObj instanceof Activity) {
            Activity currentActivity = (Activity) currentActivityObj;
            currentActivityRef = new WeakReference<>(currentActivity);
            new StringBuilder().append("Successfully got current activity via reflection: ").append(currentActivity.getClass().getSimpleName());
        } else {
            decryptString("6754486f486c", 116);
            decryptString("6070517a587c4f6149600726002e0527046350781f3f1d2e496d5f6a5f7d5467002602311f2e00330d6601311f341f784d6f447a1d351c7b507e5f7d596743684a2d092f042f0a2c082410", 123);
        }

        if (currentActivityRef != null) {
            currentActivityRef.get();
        }

        // Lifecycle callbacks only report later events, so the lookup above is what covers an
        // activity that is already showing at registration.
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    // Looks up the foreground activity through reflection; falls back to reading record maps field by field.
    private static Object findCurrentActivityObject() {
        Class clazz = null;
        Object holderObj = null;

        // Loads a class by name and calls its static no-argument method to obtain a holder
        // instance; any exception here is logged and ends the lookup with null.
        try {
            clazz = Class.forName(
                    decryptString("53006b1676107b5a344b34155b374c2a53354e38630479137d16", 51));
            holderObj = clazz.getMethod(
                    decryptString("51176417731c69294b3e5621493c4411780b6f0f6a", 61), new Class[]{})
                    .invoke(null, new Object[]{});
        } catch (final Exception e) {
            Logger.logError("UITool",
                    "All reflection methods failed: " + e.getMessage());
            return null;
        }

        if (holderObj == null) {
            return null;
        }

        // The first attempt uses a public no-argument method on the holder, whose result is
        // returned unchecked and may be null or a non-Activity.
        try {
            Method lookupMethod = clazz.getMethod(
                    decodeBase64("LSMtFQ84NDw4DgslLT8MIzIg"));
            return lookupMethod.invoke(holderObj);
        } catch (Exception e) {
            // Fallback: read a private map field, keep the last non-null value in iteration order,
            // then try the candidate field names on it. Each failure is swallowed silently.
            try {
                Field recordsField = clazz.getDeclaredField(decodeBase64("Jwc6IhM8Ly0/Hzk="));
                recordsField.setAccessible(true);
                Object records = recordsField.get(holderObj);
                if (records instanceof Map) {
                    Map mapRecords = (Map) records;
                    if (!mapRecords.isEmpty()) {
                        // The last non-null record is taken as the current one
                        Object lastRecord = null;
                        for (Object record : mapRecords.values()) {
                            if (record != null) {
                                lastRecord = record;
                            }
                        }
                        if (lastRecord != null) {
                            // Names are tried in array order, and the first field that holds an
                            // Activity is returned.
                            String[] fieldNames = new String[]{decodeBase64("KyUtPwwjMiA="), decodeBase64("Jwc6IhM8Ly0v"), decodeBase64("KyUtPwwjMiAEHyw=")};
                            for (String fieldName : fieldNames) {
                                try {
                                    Field activityField = lastRecord.getClass().getDeclaredField(fieldName);
                                    activityField.setAccessible(true);
                                    Object activity = activityField.get(lastRecord);
                                    if (activity instanceof Activity) {
                                        return activity;
                                    }
                                } catch (Exception e3) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception e2) {
            }

            // Second fallback, reached when the first finds nothing: take the first value of
            // another map and return one field from it with no type check.
            try {
                Field otherRecordsField = clazz
                        .getDeclaredField(decodeBase64("Jwc6IhM8Ly0vKC8lNiQeOQ=="));
                otherRecordsField.setAccessible(true);
                Object otherRecords = otherRecordsField.get(holderObj);
                if (otherRecords instanceof Map) {
                    Map map = (Map) otherRecords;
                    if (!map.isEmpty()) {
                        Object recordObj = map.values().iterator().next();
                        if (recordObj != null) {
                            Field activityField = recordObj.getClass().getDeclaredField(decodeBase64("KyUtPwwjMiA="));
                            activityField.setAccessible(true);
                            return activityField.get(recordObj);
                        }
                    }
                }
            } catch (Exception e6) {
            }
            // Null when the public method and both fallbacks all fail.
            return null;
        }
    }

    /**
     * A finishing activity is treated as absent, but the reference itself is not cleared.
     */
    public static Activity getCurrentActivity(Context context) {
        if (currentActivityRef != null) {
            Activity activity = (Activity) currentActivityRef.get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by k.
    private static String decryptString(String encoded, int k) {
        int i;
        byte b1;
        try {
            // Two hex characters make one byte, and an odd trailing character is dropped; only
            // lowercase digits are matched. Empty input makes bytes[0] throw, which the catch
            // turns into null.
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            for (i = 0; i < len; i++) {
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])) & 255);
            }
            // Key byte derived from k, for example k=116 gives 116^60=72.
            byte b2 = (byte) (k ^ 60);
            // The first byte is only XORed with the fixed value 50.
            byte b3 = (byte) (bytes[0] ^ 50);
            bytes[0] = b3;
            b1 = b3;
            // Each later byte is XORed with the previous input byte and the key byte; b1 keeps the
            // raw input byte, not the decoded one.
            for (i = 1; i < bytes.length; i++) {
                b3 = bytes[i];
                bytes[i] = (byte) ((b1 ^ b3) ^ b2);
                b1 = b3;
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the input and XORs it with a repeating key.
    private static String decodeBase64(String s) {
        try {
            // Flag 0 is Base64.DEFAULT; invalid input throws, and the catch turns that into null.
            byte[] bytes = Base64.decode(s, 0);
            int bytesLength = bytes.length;
            byte[] decryptKey = "JFYVz".getBytes();
            int keyLength = decryptKey.length;
            // The key repeats, so byte i uses key byte i % 5.
            for (int i2 = 0; i2 < bytesLength; i2++) {
                bytes[i2] = (byte) (bytes[i2] ^ decryptKey[i2 % keyLength]);
            }
            return new String(bytes, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
