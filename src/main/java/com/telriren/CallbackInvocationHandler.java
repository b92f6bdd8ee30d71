/*
 * Forwards calls made on a dynamic proxy to a TDErrorCodeCallback, but only when the call carries
 * exactly three arguments and the first equals a string rebuilt from an embedded hex constant on
 * every call. The second argument is passed on as the integer code and the third as text. Every
 * path returns null.
 */
package com.telriren;

import com.telriren.mobrisk.TDErrorCodeCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 通过动态代理把回调转发给 TDErrorCodeCallback
 */
public final class CallbackInvocationHandler implements InvocationHandler {

    /**
     * May be null, in which case matching calls are checked but nothing is forwarded.
     */
    public final TDErrorCodeCallback callback;

    public CallbackInvocationHandler(TDErrorCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Any argument count other than three, or no arguments at all, is dropped before the
        // comparison string is built.
        if (args == null || args.length != 3) return null;
        String expected = "";
        try {
            char[] hex = "4e427f7455455a5b".toCharArray();
            byte[] bytes = new byte[8];
            for (int i = 0; i < 8; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(hex[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(hex[pos + 1]) | high);
            }
            byte key = (byte) 67;
            byte d = (byte) (bytes[0] ^ 0x21);
            bytes[0] = d;
            for (int i = 1; i < 8; i++) {
                // Each byte becomes the previous output XOR the raw byte XOR key 67, so every byte
                // depends on all before it.
                d = (byte) (d ^ bytes[i] ^ key);
                bytes[i] = d;
            }
            expected = new String(bytes, "UTF-8");
        } catch (Exception ignored) {
        }
        if (!expected.equals(args[0])) return null;
        if (callback != null) {
            // The cast throws ClassCastException if the second argument is not an Integer.
            callback.onResult((Integer) args[1], String.valueOf(args[2]));
        }
        return null;
    }
}
