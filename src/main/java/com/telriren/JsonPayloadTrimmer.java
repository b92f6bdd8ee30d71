package com.telriren;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayloadTrimmer {
    public static String trimPayload(JSONObject report, int limit) {
        // The length is scaled by 4/3, so 300 characters count as 400. A limit of 400 already
        // triggers trimming because the test is >=.
        if (report.toString().length() * 4 / 3 >= limit) {
            String entriesJson = report.optString(decode("3c717b", 83));
            // If the entries field is missing or empty, the report is returned unchanged.
            if (TextUtils.isEmpty(entriesJson)) {
                return report.toString();
            }
            JSONArray entries;
            try {
                entries = new JSONArray(entriesJson);
            } catch (JSONException unused) {
                // Entries that fail to parse also leave the report untouched.
                return report.toString();
            }

            for (int i = 0; i < entries.length(); i++) {
                JSONObject item = entries.optJSONObject(i);
                if (item != null) {
                    // One field is dropped from each object entry. Non-object entries are skipped.
                    item.remove(decode("234655434d50", 109));
                }
            }

            try {
                report.put(decode("3c242e", 6), entries);
            } catch (JSONException e) {
                // Both results are discarded.
                decode("3d1b1a1a03283309464b1b0a1b0b0f5b5407021f323309467407021f152305180b1a03181f505b41", 34);
                e.getMessage();
            }

            // The second check uses > rather than >=, so a report exactly at the limit keeps this
            // field.
            if (report.toString().length() * 4 / 3 > limit) {
                report.remove(decode("3c0c06", 46));
            }
        }
        return report.toString();
    }

    /**
     * Only lowercase hex digits are recognised. Any exception, such as an empty input, yields an
     * empty string.
     */
    public static String decode(String str, int seed) {
        try {
            byte[] bytes = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int index = i * 2;
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[index]) << 4) | "0123456789abcdef".indexOf(chars[index + 1])));
            }
            byte key = (byte) (seed ^ 60);
            bytes[0] = (byte) (bytes[0] ^ 81);
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }
}
