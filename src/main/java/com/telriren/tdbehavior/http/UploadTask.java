package com.telriren.tdbehavior.http;

import android.util.Base64;

import com.telriren.tdbehavior.TDBehavior;

import org.json.JSONObject;

/**
 * 发送数据并回调结果
 */
class UploadTask implements Runnable {

    private final ResultCallback callback;
    private final String data;
    private final String url;

    public UploadTask(
            String url,
            String data,
            ResultCallback callback) {
        this.callback = callback;
        this.data = data;
        this.url = url;
    }

    @Override
    public void run() {
        String dataString = HttpClient.post(
                url,
                data,
                TDBehavior.getHttpTimeoutMs());

        if(callback != null){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(dataString);
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if(jsonObject.optInt(decodeHex("173c683d", 104)) == 200){
                callback.onSuccess(jsonObject.optString(decode("FggXOBQE")));
            }else {
                callback.onFailure(jsonObject.optString(decodeHex("062e64287d30", 97)));
            }
        }
    }


    private static String decode(String encoded) {
        try {
            byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
            byte[] key = "dmdMxp".getBytes();
            for (int i = 0; i < decodedBytes.length; i++) {
                decodedBytes[i] = (byte) (decodedBytes[i] ^ key[i % key.length]);
            }
            return new String(decodedBytes, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    // 解码十六进制编码的混淆字符串
    private static String decodeHex(String input, int key) {
        try {
            int len = input.length() / 2;
            char[] encrypted = input.toCharArray();
            byte[] byteEncrypted = new byte[len];
            for (int index = 0; index < len; ++index) {
                int index2 = index * 2;
                byteEncrypted[index] = (byte) ("0123456789abcdef".indexOf(encrypted[index2]) << 4 | "0123456789abcdef".indexOf(encrypted[index2 + 1]));
            }
            byte k = (byte) (88 ^ key);
            byte prev = (byte) (byteEncrypted[0] ^ 116);
            byteEncrypted[0] = prev;
            for (int j = 1; j < byteEncrypted.length; ++j) {
                byte current = byteEncrypted[j];
                byteEncrypted[j] = (byte) (prev ^ current ^ k);
                prev = current;
            }
            return new String(byteEncrypted, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
