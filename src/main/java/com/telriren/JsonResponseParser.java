package com.telriren;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser implements ReflectionFactory {
    static {
        decodeString("50141f110f13131a13180400", 84);
    }

    @Override
    public final ResultHolder parse(String json, Class returnType) throws SignatureException {
        try {
            JSONObject obj = new JSONObject(json);
            String status = obj.optString(decodeString("6716111b", 74));
            String message = obj.optString(decodeString("69425c4a584c48", 26));
            String fallbackMessage = obj.optString(decodeString("60001711", 81));
            if ((!TextUtils.isEmpty(status)) && status.equals(decodeString("340d0d", 93))) {
                JSONObject payload = obj.optJSONObject(decodeString("762524342b2a", 98));
                Object value = JsonUtil.fromJson(payload, returnType);
                if (value == null) {
                    throw new SignatureException(-1, decodeString("760203130c0d415c0f465b0e0c15", 69));
                }
                decodeString("50202b253b27272e272c3034", 96);
                JsonResult result = new JsonResult(payload);
                decodeString("506e656b7569696069627e7a", 46);
                ValueResult valueResult = new ValueResult(value);
                return new ResultHolder(status, message, value, null);
            }
            if (TextUtils.isEmpty(message))
                message = fallbackMessage;

            return new ResultHolder(status, message, null, null);
        } catch (Throwable e) {
            throw new SignatureException(-1, e.getMessage());
        }
    }

    // Decodes a hex string with a rolling XOR
    public static String decodeString(String str, int isTest) {
        try {
            int n = str.length() / 2;
            char[] chs = str.toCharArray();
            byte[] b = new byte[n];
            for (int i = 0; i < n; ++i) {
                b[i] = (byte) (("0123456789abcdef".indexOf(chs[2 * i]) << 4) | "0123456789abcdef".indexOf(chs[2 * i + 1]));
            }
            byte j = (byte) (isTest ^ 80);
            byte u = (byte) (4 ^ b[0]);
            b[0] = u;
            for (int i = 1; i < n; ++i) {
                u = (byte) (u ^ b[i] ^ j);
                b[i] = u;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatObject(Object obj) {
        return decodeString("60081f1f1e1201040c1a164c5b1e1f0f101147", 89) + JsonUtil.toJsonObject(obj).toString();
    }

    public static String formatJson(JSONObject json) throws JSONException {
        return decodeString("606463696e6420377273637c7d2b", 53) + json.toString(2);
    }

}
