package com.telriren.tdbehavior.http;

import android.text.TextUtils;
import android.util.Base64;

import com.telriren.tdbehavior.activity.Logger;
import com.telriren.tdbehavior.activity.StringDecryptor;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class BehaviorUploader {
    private static final String TAG = BehaviorUploader.decryptText("");

    /**
     * 上传结果类
     */
    public static class UploadResult {
        public int code;
        public String message;

        public UploadResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public Map<String, String> toMap() {
            Map<String, String> result = new HashMap<String, String>();
            result.put(BehaviorUploader.decrypt("ICErDw=="), String.valueOf(code));
            result.put(BehaviorUploader.decrypt("Lj0o"), message);
            return result;
        }
    }

    /**
     * 上传行为数据到云端（带超时控制）
     *
     * @param sdkUrl      SDK接口地址
     * @param blackBox    设备指纹
     * @param behavior    行为token序列
     * @param timeout 接口超时时间（秒）
     * @return UploadResult 上传结果
     */
    public static UploadResult upload(String sdkUrl, String blackBox, String behavior, float timeout) {
        // 验证参数
        if (TextUtils.isEmpty(blackBox)) {
            return new UploadResult(105, StringDecryptor.getErrorMsg(105));
        }

        int timeoutMs = (int) (timeout * 1000);
        try {
            // 1. 拼接 URL
            String url = buildUploadUrl(sdkUrl, blackBox, behavior);
            if (url == null) {
                return errorResult(BehaviorUploader.decryptText(""));
            }
            Logger.info(TAG, "upload request url: " + url);

            // 2. 异步请求（带超时控制）
            String response = requestWithTimeout(url, timeoutMs);

            // 3. 处理结果
            if (response == null || response.isEmpty()) {
                // 网络超时或请求失败
                return new UploadResult(106, StringDecryptor.getErrorMsg(106));
            }

            // 4. 解析返回头
            return parseResponse(response);

        } catch (InterruptedException e) {
            Logger.error(TAG, "Upload interrupted: " + e.getMessage(), e);
            return new UploadResult(106, StringDecryptor.getErrorMsg(106));
        } catch (Exception e) {
            Logger.error(TAG, "Error in upload: " + e.getMessage(), e);
            return errorResult(e.getMessage());
        }
    }


    /**
     * 构建上传URL
     * @param sdkUrl SDK接口地址
     * @param blackBox 设备指纹
     * @param behavior 行为token序列
     * @return 完整的URL，如果构建失败则返回null
     */
    private static String buildUploadUrl(String sdkUrl, String blackBox, String behavior) {
        try {
            String url = normalizeUrl(sdkUrl);

            StringBuilder sb = new StringBuilder(url);
            sb.append("/behavior/upload.json?");
            sb.append("blackBox=").append(URLEncoder.encode(blackBox, "UTF-8"));
            sb.append("&behavior=").append(URLEncoder.encode(behavior, "UTF-8"));
            return sb.toString();
        } catch (Exception e) {
            Logger.error(TAG, "Failed to encode URL parameters: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * 带超时控制的请求
     * @param url 请求URL
     * @param timeoutMs 超时时间（毫秒）
     * @return 响应内容，如果超时或失败则返回null
     * @throws InterruptedException 如果线程被中断
     */
    private static String requestWithTimeout(final String url, final int timeoutMs) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicReference<String> responseRef = new AtomicReference<String>();

        new Thread(() -> {
            try {
                String response = HttpClient.post(url, "", timeoutMs);
                responseRef.set(response);
            } catch (Exception e) {
                Logger.error(TAG, "Error in upload request: " + e.getMessage(), e);
            } finally {
                latch.countDown();
            }
        }).start();

        boolean completed = latch.await(timeoutMs, TimeUnit.MILLISECONDS);
        return completed ? responseRef.get() : null;
    }

    /**
     * 解析服务端响应
     * @param response 响应字符串
     * @return UploadResult 解析结果
     */
    private static UploadResult parseResponse(String response) {
        try {
            JSONObject header = new JSONObject(response);
            Logger.info(TAG, "upload responseJson: " + header);

            int code = header.optInt(BehaviorUploader.decryptText(""), -1);
            String msg = header.optString(BehaviorUploader.decryptText(""), "");

            if (code == 200) {
                return parseBody(msg);
            } else {
                // HTTP错误码处理 500~504 代表网络故障
                return httpError(code, msg);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Failed to parse response: " + e.getMessage(), e);
            return errorResult(e.getMessage());
        }
    }

    /**
     * 解析返回数据
     * @param msg 返回头中的msg字段
     * @return UploadResult 解析结果
     */
    private static UploadResult parseBody(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new UploadResult(108, 
                StringDecryptor.getErrorMsg(108) + ":empty response body");
        }

        try {
            JSONObject body = new JSONObject(msg);
            String status = body.optString(BehaviorUploader.decodeHex("743e683f", 28));

            if (BehaviorUploader.decodeHex("272530", 11).equals(status)) {
                return new UploadResult(0, BehaviorUploader.decodeHex("640c650c631a63", 36));
            } else {
                // 其他错误返回108
                return new UploadResult(108,
                    StringDecryptor.getErrorMsg(108) + ":" + msg);
            }
        } catch (Exception e) {
            return new UploadResult(108,
                StringDecryptor.getErrorMsg(108) + ":" + msg);
        }
    }

    // ==================== 工具方法 ====================

    /**
     * 规范化URL
     */
    private static String normalizeUrl(String url) {
        url = url.trim();
        if (!url.startsWith(BehaviorUploader.decryptText("")) && !url.startsWith(BehaviorUploader.decodeHex("7f5b685f6b167e16", 105))) {
            url = "https://" + url;
        }
        if (url.endsWith(BehaviorUploader.decryptText(""))) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * 通用错误结果，返回107，附带错误信息
     */
    private static UploadResult errorResult(String detail) {
        String base = StringDecryptor.getErrorMsg(107);
        String message = detail != null && !detail.isEmpty() ? base + ":" + detail : base;
        return new UploadResult(107, message);
    }

    /**
     * HTTP错误码处理
     * 500~504 代表网络故障，返回107；其他错误返回108
     */
    private static UploadResult httpError(int code, String msg) {
        if ((code >= 501 && code <= 504) || code == 500) {
            return new UploadResult(107,
                StringDecryptor.getErrorMsg(107) + ":" + msg);
        } else {
            return new UploadResult(108,
                StringDecryptor.getErrorMsg(108) + ":" + msg);
        }
    }   

    public static String decrypt(String encrypted) {
        return decryptText(encrypted);
    }

    private static String decryptText(String encrypted) {
        try {
            byte[] base64Decoded = Base64.decode(encrypted, Base64.DEFAULT);
            byte[] key = "CNOjA".getBytes();
            for (int i = 0; i < base64Decoded.length; i++) {
                base64Decoded[i] = (byte) (base64Decoded[i] ^ key[i % key.length]);
            }
            return new String(base64Decoded, "utf-8");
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
            byte k = (byte) (46 ^ key);
            byte prev = (byte) (byteEncrypted[0] ^ 23);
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
