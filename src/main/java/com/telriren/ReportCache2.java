package com.telriren;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide store of report entries, keyed by the key of ErrorMessages; values are JSON text,
 * or several JSON texts joined by a separator.
 */
public class ReportCache2
{
    public static final ConcurrentHashMap<Object, String> cache;

    static {
        decode("192e030849035011424b0a0508040c45015d1104091f1b484e06000b0546035011424b0208044844175e4c1f0d1b050203040c495f1603021115185a", 72);
        decode("27392a3c322f", 107);
        decode("1a03386d76307f6e2f3124243e307e6d243d316623", 124);
        decode("264e5c4b41", 12);
        decode("213d3925", 117);
        decode("052b1e1305015254151a175b5e10100a34290a0b3028130a11160a445510141e0a005250150621391a151f3e3a00", 82);
        cache = new ConcurrentHashMap<>();
    }

    /**
     * Merges an entry into the slot for its key: an empty slot takes the JSON text as is, and a
     * filled one gets the separator and the new text appended. A text already contained in the
     * slot, even as a substring of a longer entry, is dropped, so repeated saves of the same
     * record add nothing.
     */
    public static void save(ErrorMessages errorTypes, JSONObject codeInfo) {
        ConcurrentHashMap<Object, String> map = cache;
        String string = map.get(errorTypes.key);
        if (TextUtils.isEmpty(string)) {
            map.put(errorTypes.key, codeInfo.toString());
            return;
        }
        String info = codeInfo.toString();
        if (!string.contains(info)) {
            map.put(errorTypes.key,
                    new StringBuilder(string)
                            .append(decode("7928", 97))
                            .append(info)
                            .toString());
        }
    }

    /**
     * 保存Exception记录
     * Exception log
     */
    public static void save(ErrorMessages errorTypes, String message) {
        // Wraps the message under a single field so it goes through the same merge path as
        // structured records.
        JSONObject codeInfo = new JSONObject();
        try {
            codeInfo.put(decode("277162747a67", 35), message);
        } catch (JSONException e) {
            e.toString();
        }
        save(errorTypes, codeInfo);
    }

    /**
     * Folds every stored value into one JSON object holding three text fields. Returns "" when the
     * cache is empty or nothing could be merged.
     */
    public static String buildReport() {
        ConcurrentHashMap<Object, String> map = cache;
        if (map.size() == 0) {
            return "";
        }
        synchronized (map) {
            Iterator<String> values = map.values().iterator();
            JSONObject jsonObject = new JSONObject();
            while (values.hasNext()) {
                String b1 = values.next();
                // Entries that fail to parse are skipped by the catch below, so one bad value does
                // not drop the rest.
                if (TextUtils.isEmpty(b1)) {
                    continue;
                }
                try {
                    JSONObject result = new JSONObject(b1);
                    String file = result.optString(decode("277665737d60", 36));
                    String root = result.optString(decode("210d0915", 69));
                    String x = result.optString(decode("263123343e", 115));

                    String oldJsonFile = jsonObject.optString(decode("273d2e38362b", 111));
                    String oldJsonRoot = jsonObject.optString(decode("2145415d", 13));
                    String oldJsonHook = jsonObject.optString(decode("264351464c", 1));

                    // Each field is taken from the first entry that has it. Later distinct values
                    // are appended after a separator, and a value already contained in the merged
                    // text is not added again.
                    if (TextUtils.isEmpty(oldJsonFile)) {
                        jsonObject.put(decode("274655434d50", 20), file);
                    } else if (!oldJsonFile.contains(file)) {
                        jsonObject.put(decode("270f1c0a0419", 93), new StringBuilder(oldJsonFile).append(decode("29", 37)).append(file).toString());
                    }
                    if (TextUtils.isEmpty(oldJsonRoot)) {
                        jsonObject.put(decode("21191d01", 81), root);
                    } else if (!oldJsonRoot.contains(root)) {
                        jsonObject.put(decode("2174706c", 60), new StringBuilder(oldJsonRoot).append(decode("29", 85)).append(root).toString());
                    }
                    if (TextUtils.isEmpty(oldJsonHook)) {
                        jsonObject.put(decode("262a382f25", 104), x);
                    } else if (!oldJsonHook.contains(x)) {
                        jsonObject.put(decode("261200171d", 80), new StringBuilder(oldJsonHook).append(decode("29", 42)).append(x).toString());
                    }
                } catch (Exception e) {
                }
            }
            // Fields that stayed empty are removed, so only fields with content reach the report.
            if (jsonObject.length() != 0) {
                if (TextUtils.isEmpty(jsonObject.optString(decode("27495a4c425f", 27)))) {
                    jsonObject.remove(decode("274c5f49475a", 30));
                }
                if (TextUtils.isEmpty(jsonObject.optString(decode("21181c00", 80)))) {
                    jsonObject.remove(decode("21212539", 105));
                }
                if (TextUtils.isEmpty(jsonObject.optString(decode("26283a2d27", 106)))) {
                    jsonObject.remove(decode("26697b6c66", 43));
                }
                return jsonObject.toString();
            }
        }
        return "";
    }

    /**
     * Transfer error info to JSONObject
     */
    public static JSONObject exceptionToJson(Throwable e) {
        // A missing message leaves that key out, because putting a null value removes the key. Any
        // failure yields an empty object rather than null.
        try {
            JSONObject exceptionJson = new JSONObject();
            exceptionJson.put(decode("275c4f59574a", 14), e.getLocalizedMessage());
            exceptionJson.put(decode("215b5f43", 19), e.getClass().getName());

            // Only the first stack frame whose class name contains the marker is recorded; the
            // loop returns on that match.
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains(decode("36646a2b326e6f6e6f78696e6272726e69282767627e756e65", 45))) {
                    exceptionJson.put(decode("262230272d", 96), element.toString());
                    return exceptionJson;
                }
            }
            return exceptionJson;
        } catch (Throwable e2) {
            return new JSONObject();
        }
    }

    /**
     * Turns hex pairs into bytes; an odd trailing character is ignored. The first byte is XORed
     * with 0x55. Every later byte is XORed with (0x45 ^ k2) and with the previous decoded byte, so
     * each output byte depends on all the bytes before it. Any exception yields "".
     */
    public static String decode(String encoded, final int k2)
    {
        try
        {
            final int len  = encoded.length() / 2;
            final char[] ca = encoded.toCharArray();
            final byte[] ba = new byte[len];
            for (int i = 0; i < len; i++)
            {
                final int j = i * 2;
                final String s = "0123456789abcdef";
                ba[i] = (byte)((s.indexOf(ca[j])<<4 | s.indexOf(ca[j+1])));
            }
            byte k = (byte) (0x45 ^ k2);
            byte p = (byte) (0x55 ^ ba[0]);
            ba[0] = p;
            for (int i = 1; i < len; i++)
            {
                p = (byte) (ba[i] ^ k ^ p);
                ba[i] = p;
            }
            return new String(ba, "UTF-8");
        }
        catch (Exception e)
        {
            return "";
        }
    }
}
