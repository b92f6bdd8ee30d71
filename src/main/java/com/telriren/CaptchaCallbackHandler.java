/*
 * Acts as a reflective proxy handler that forwards calls on a proxied interface to a
 * TDRiskCaptchaCallback, matching each method by comparing its name with strings decoded at
 * runtime. Three names are answered from the proxy itself before the callback is checked, and with
 * a null callback every other call returns null. Forwarding a success or a failure clears the
 * shared static flag RiskConfigInjector.captchaPending, so this handler and that class coordinate
 * through it.
 */
package com.telriren;

import com.telriren.mobrisk.TDRiskCaptchaCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class CaptchaCallbackHandler implements InvocationHandler {

    public final TDRiskCaptchaCallback callback;

    public CaptchaCallbackHandler(TDRiskCaptchaCallback callback) {
        this.callback = callback;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against a key derived from the seed.
     */
    public static String decode(int keySeed, String encoded) {
        try {
            // Two hex digits make one byte, so a trailing odd digit is dropped.
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | high);
            }
            byte key = (byte) (keySeed ^ 59);
            // The first byte is unmasked with a fixed constant, and each later byte with the
            // already decoded previous byte and the seed key, so bytes must be processed in order.
            bytes[0] = (byte) (bytes[0] ^ 98);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception exception) {
            // An empty input also lands here, because bytes[0] does not exist and the access
            // throws.
            return "";
        }
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals(decode(48, "1610372c0d100c02"))) {
            return proxy.getClass().toString();
        }
        if (method.getName().equals(decode(111, "0a5d464f7f785f55"))) {
            return Integer.valueOf(proxy.getClass().hashCode());
        }
        if (method.getName().equals(decode(12, "072333233a28"))) {
            // args is null for a call without arguments, so the null check guards the index, and
            // the match is by reference.
            boolean isMatched = args != null && proxy == args[0];
            return Boolean.valueOf(isMatched);
        }

        if (this.callback == null) {
            return null;
        }

        if (method.getName().equals(decode(53, "0d0f32390a0b13"))) {
            this.callback.onReady();
            return null;
        }
        if (method.getName().equals(decode(16, "0d2a160d3d2b2d3d2b"))) {
            // A call with any other argument count is ignored and leaves captchaPending set.
            if (args.length == 1) {
                this.callback.onSuccess(String.valueOf(args[0]));
                RiskConfigInjector.captchaPending = false;
                return null;
            }
            return null;
        }
        if (method.getName().equals(decode(50, "0d08212e010c0008"))) {
            if (args.length == 2) {
                // The first argument is cast to Integer, so any other type throws
                // ClassCastException out of invoke.
                this.callback.onFailed(((Integer) args[0]).intValue(), String.valueOf(args[1]));
                RiskConfigInjector.captchaPending = false;
            }
        }

        return null;
    }
}
