/*
 * Asks a native helper for two keyed values and stores each non-empty string result in a JSON
 * object under its index, "0" or "1". The JSON text is returned, or "" when neither key produced a
 * value.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonInfoSupplier implements ValueSupplier {
    @Override
    public Object get() {

        String[] keys = new String[]{
                DeviceInfoCollector.decode("0b237f63282f3f3b39202d252d28747d3c353f", 56),
                DeviceInfoCollector.decode("0b401c18534a4156541f02495545", 91)};

        JSONObject object = new JSONObject();
        for (int i = 0, len = keys.length; i < len; i++) {
            // Each key is passed as the single element of an argument array, along with the number
            // 52. A non-String result throws ClassCastException at the cast below.
            Object value = HelperJNI.P₣P₣P₱P₱P₱₱(52, new Object[]{keys[i]});
            if (value != null) {
                String string = (String) value;
                if (!TextUtils.isEmpty(string)) {
                    try {
                        // Keying by index means a result for only the second key still appears
                        // under "1".
                        object.put(String.valueOf(i), string);
                    } catch (JSONException ignored) {
                    }
                }
            }
        }
        return object.length() == 0 ? "" : object.toString();
    }

}
