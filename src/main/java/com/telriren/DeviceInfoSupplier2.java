package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import org.json.JSONObject;

public final class DeviceInfoSupplier2 implements ValueSupplier {

    @Override
    public final Object get() {
        String[] keys = DeviceInfoCollector.keys;

        try {
            JSONObject result = new JSONObject();
            String[] requests = new String[] {DeviceInfoCollector.decode("0a7f222b6b6e72796269", 98), DeviceInfoCollector.decode("0a4b161754585c", 86), DeviceInfoCollector.decode("0a421f004756565d555b", 95)};
            String[] fieldNames = new String[] {DeviceInfoCollector.decode("18", 92), DeviceInfoCollector.decode("1b", 35), DeviceInfoCollector.decode("1a", 44)};

            // Each of the three native requests pairs with the field name at the same index. Null
            // or empty replies are left out of the result.
            for(int i = 0; i < 3; ++i) {
                Object response = HelperJNI.P₣P₣P₱P₱P₱₱(52, new Object[]{requests[i]});
                if (response != null) {
                    String text = (String)response;
                    if (!TextUtils.isEmpty(text)) {
                        result.put(fieldNames[i], text);
                    }
                }
            }

            return result.toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
