package com.telriren;

import com.telriren.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handles calls on a proxy and forwards two methods to a TDRiskLivenessCallback. Every call
 * returns null except the first three checks.
 */
public final class LivenessCallbackHandler implements InvocationHandler {
    public final TDRiskLivenessCallback callback;

    public LivenessCallbackHandler(TDRiskLivenessCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // The first three names are answered from the proxy itself, before the callback null
        // check.
        if (method.getName().equals(decode(67, "4c486f745548545a"))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode(122, "506378714146616b"))) {
            return proxy.getClass().hashCode();
        }
        if (method.getName().equals(decode(55, "5d3323332a38"))) {
            // Null args gives false; otherwise equality is identity with the first argument.
            return args != null && proxy == args[0];
        }
        if (callback != null) {
            // Arguments pass through String.valueOf, so null arrives as "null". A matching name
            // with a different argument count is ignored.
            if (method.getName().equals(decode(115, "57625e457563657563")) && args.length == 1) {
                callback.onSuccess(String.valueOf(args[0]));
            } else if (method.getName().equals(decode(30, "570f25390e1313")) && args.length == 3) {
                callback.onError(String.valueOf(args[0]), String.valueOf(args[1]), String.valueOf(args[2]));
            }
        }
        return null;
    }

    public static String decode(int key, String str) {
        try {
            byte[] bytes = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            for (int i = 0; i < bytes.length; i++) {
                int index = i * 2;
                bytes[i] = (byte) ((("0123456789abcdef".indexOf(chars[index]) << 4) | "0123456789abcdef".indexOf(chars[index + 1])));
            }
            byte mask = (byte) (key ^ 16);
            bytes[0] = (byte) (bytes[0] ^ 56);
            for (int i = 1; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ mask);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception unused) {
            return "";
        }
    }
}
