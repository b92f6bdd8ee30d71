/*
 * Writes and removes single long, int and String entries in one private SharedPreferences file.
 * The file's name, prefsName, is set once in the static initializer from a decoded string. Each
 * method opens the file through the given Context, changes one key and commits with apply(), which
 * returns before the change reaches disk.
 */
package com.telriren;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储门面 (Local Storage Facade)
 *
 * 架构角色: 对 `SharedPreferences` 的**封装**。
 *
 * 核心职责:
 * 提供对持久化存储 (Persistent Storage) 的写入与删除。
 */
public class PreferenceStore {
    /**
     * Shared by every method; since it is public and non-final, reassigning it sends later writes
     * to a different file.
     */
    public static String prefsName;

    static {
        decode("070a332d1a081216003a2e100113", 26);
        decode("07774e5067756f6b7d", 103);
        prefsName = decode("0728110f382a303422", 56);
    }

    /**
     * Uses the same hex and chained-XOR scheme as the other decoders, but with mask key ^ 0x1b and
     * the first byte XORed with 0x61. Empty input or any exception yields "".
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
            byte mask = (byte) (key ^ 0x1b);
            byte prev = (byte) (bytes[0] ^ 0x61);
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

    public static void putLong(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    public static  void putInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    /**
     * Removing a key that is absent leaves the file unchanged.
     */
    public static void remove(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }
}
