/*
 * Refuses repeated reports of the same key within a time window. When report is let through, the
 * key is stored with a timestamp in PreferenceStore. Within this class the three static fields are
 * read and written only inside blocks locked on RateLimitedReporter.class, so concurrent callers
 * see a consistent last key, time and listener.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 重复上报限制 (Duplicate Reporting Limitation)
 *
 * 核心策略:
 * 基于"值"进行**去重**。
 * - 如果当前上报的值与上一次上报的值相同。
 * - 且上次记录的监听器是 `NO_OP`。
 * - 且上次上报时间距离现在 **少于 2 小时**。
 * - 则 **拦截 (Block)** 本次上报。
 * 否则记录本次的值、时间和监听器，并允许上报。
 *
 * 静态变量:
 * - lastKey: 上次上报的内容。
 * - lastReportTime: 上次上报时间。
 */
public abstract class RateLimitedReporter {

    // 上次上报的 key
    public static String lastKey;
    // 上次上报的时间戳 (毫秒)
    public static long lastReportTime;
    // 上次上报时使用的监听器
    public static UpdateListener lastListener = UpdateListener.DEFAULT;

    /**
     * Uses the same chained-XOR decoding as the other decoders, with mask key ^ 0x4d and the first
     * byte XORed with 0x6f.
     */
    public static String decode(String hex, int key) {
        try {
            int byteLen = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[byteLen];
            String digits = "0123456789abcdef";
            // 十六进制解析
            for (int i = 0; i < byteLen; i++) {
                int p = i * 2;
                bytes[i] = (byte) ((digits.indexOf(chars[p]) << 4) | digits.indexOf(chars[p + 1]));
            }
            // 逐字节链式异或
            byte mask = (byte) (key ^ 0x4d);
            byte prev = (byte) (bytes[0] ^ 0x6f);
            bytes[0] = prev;
            for (int i = 1; i < byteLen; i++) {
                prev = (byte) (prev ^ bytes[i] ^ mask);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean tryAcquire(String currentKey, UpdateListener currentListener) {
        //强制串行化
        synchronized (RateLimitedReporter.class) {
            // 如果 key 为空，不能上报
            if (TextUtils.isEmpty(currentKey)) {
                return false;
            }

            // key 相同、上次监听器为 NO_OP 且未满 2 小时时不重复上报
            if (currentKey.equals(lastKey)
                    && lastListener == UpdateListener.NO_OP
                    && System.currentTimeMillis() - lastReportTime < 2 * 3600 * 1000) {
                return false;
            }

            // 更新静态变量，标记这次请求
            lastKey = currentKey;
            lastReportTime = System.currentTimeMillis();
            lastListener = currentListener;
            return true;
        }
    }

    /**
     * Because report always passes NO_OP, a second report of the same address within two hours
     * writes nothing. Otherwise the address and the current millis are formatted by a decoded
     * pattern and stored under a decoded key.
     */
    public static void report(Context context, String ipAddress) {
        // 如果允许上报 (tryAcquire 返回 true)
        if (RateLimitedReporter.tryAcquire(ipAddress, UpdateListener.NO_OP)) {
            // 将带时间戳的记录写入本地存储
            synchronized (RateLimitedReporter.class) {
                if (!TextUtils.isEmpty(ipAddress)) {
                    String formattedIpReport =
                            String.format(Locale.US, decode("4a0504535205", 30), ipAddress, System.currentTimeMillis());
                    PreferenceStore.putString(context, decode("1b134a4f1218", 78), formattedIpReport);
                }
            }
        }
    }
}
