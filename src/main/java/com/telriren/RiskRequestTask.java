/*
 * Describes one report request for the AbstractReporter base: type 2, a decoded endpoint, URL and
 * post path, the app key and package name from SdkConfig, and the raw data bytes. The body
 * parameters come from native HelperJNI calls on the item value and on the data. The response is
 * parsed into RiskExtras, and fillJson copies its extra value into the outgoing JSON.
 */
package com.telriren;

import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RiskRequestTask extends AbstractReporter {

    public final byte[] data;
    public final ReportItem item;

    public RiskRequestTask(SdkConfig config, ReportItem item, byte[] data) {
        super(config);
        this.data = data;
        this.item = item;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final String getEndpoint() {
        return decode("5754574c", 65);
    }

    @Override
    public final String getUrl() {
        return decode("6646574b525d55424a515616175b4046460e09505140535b", 93);
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }

    @Override
    public final String getAppKey() {
        return config.appKey;
    }

    @Override
    public final String getPostPath() {
        return decode("77332c383e34380b062d31351e0b3a3b", 59);
    }

    @Override
    public final Map getHeaders() {
        Map headers = new HashMap();
        headers.put(decode("717f7b6d766a6d", 102), decode("323632323a3a33", 39));
        headers.put(decode("774547524e5f43", 94), config.packageName);
        return headers;
    }

    @Override
    public final Map getBodyParams() {
        Map params = new HashMap();
        if (this.item != null) {
            // The item parameter is added only when an item exists, and the native result is cast
            // to String, so a result of any other type throws ClassCastException.
            params.put(decode("641c", 17), (String) HelperJNI.P₣P₣P₱P₱P₱₱(87, new Object[]{this.item.value}));
        }
        Object body = HelperJNI.P₣P₣P₱P₱P₱₱(73, new Object[]{this.data});
        // When the native call returns anything other than a String, the body parameter is left
        // out and only the item parameter, if present, is sent.
        if (body instanceof String) {
            // SecureRandom supplies the digit that is appended to the encoded body.
            int suffix = Math.abs(new SecureRandom().nextInt()) % 10;
            decode("5c06383a3032290600383a3032297b7d3c2025242d62793822363f70352a6e", 37);
            params.put(decode("737260", 104), (String) body + suffix);
        }
        return params;
    }

    @Override
    public final Class getResultClass() {
        return RiskExtras.class;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against a key derived from the seed.
     */
    public static String decode(String encoded, int keySeed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | high);
            }
            // Unlike RiskLauncher.decode, this method takes the encoded string first and uses its
            // own constants, 10 and 7.
            byte key = (byte) (keySeed ^ 10);
            bytes[0] = (byte) (bytes[0] ^ 7);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    @Override
    public final void fillJson(JSONObject params, ReportResult taskData) {
        String extraValue;
        RiskExtras extras = (RiskExtras) taskData;
        // Nothing is written when the result is null or its extra value is empty, and a failing
        // put is ignored.
        if (extras != null && !TextUtils.isEmpty(extras.extraValue)) {
            extraValue = extras.extraValue;
            try {
                params.put(decode("652e", 36), extraValue);
            } catch (Throwable e) {
            }
        }
    }
}
