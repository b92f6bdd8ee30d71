/*
 * Starts a liveness check in another component through reflection, accepting at most one launch
 * per second. launch resolves the manager and callback types from decode results and wraps the
 * caller's TDRiskLivenessCallback in a dynamic Proxy that forwards to LivenessCallbackHandler. It
 * then calls a static method on the manager whose parameter list depends on whether an Activity
 * was passed. Every reflection failure is swallowed, so a missing class or method makes launch a
 * silent no-op.
 */
package com.telriren;

import android.app.Activity;
import android.os.SystemClock;

import com.telriren.mobrisk.TDRiskLivenessCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class LivenessLauncher {

    /**
     * Unsynchronized and shared by all callers; it holds the elapsedRealtime of the last accepted
     * launch.
     */
    public static long lastLaunchTime = 0;

    /**
     * Hex-decodes str two characters per byte, XORs the first byte with 0x78, then XORs each later
     * byte with the previous decoded byte and with the low byte of 0x7e ^ magic (e.g. magic 0x1e
     * gives 0x60). An empty str throws on cs[0] and yields "", like any other exception.
     */
    public static String decode(final int magic, final String str) {
        try {
            final char[] cs = str.toCharArray();
            final int len = str.length() / 2;
            final byte[] ds = new byte[len];
            final int chx = "0123456789abcdef".indexOf(cs[0]) << 4;
            final int chy = "0123456789abcdef".indexOf(cs[1]);
            byte pre;
            byte pre_entry = (byte) (0x78 ^ (byte) (chx | chy));
            ds[0] = pre_entry;
            pre = pre_entry;
            for (int i = 1; i < len; i++) {
                final int chx1 = "0123456789abcdef".indexOf(cs[2 * i]) << 4;
                final int chy1 = "0123456789abcdef".indexOf(cs[2 * i + 1]);
                final int k = pre ^ ((byte) (chx1 | chy1)) ^ (byte) (0x7e ^ magic);
                ds[i] = (byte)k;
                pre = ds[i];
            }
            return new String(ds, "UTF-8");
        } catch (final Exception ignored) {
            return "";
        }
    }

    public static void launch(Activity activity, String riskSession, TDRiskLivenessCallback callback) {
        // ignore launches less than a second apart
        if (SystemClock.elapsedRealtime() - lastLaunchTime <= 1000) {
            return;
        }
        // The time is stored before the reflective call, so a launch that then fails still blocks
        // a retry for the next second.
        lastLaunchTime = SystemClock.elapsedRealtime();

        try {
            Class<?> livenessManagerCls = Class.forName(decode(0x1e, "1b6c62233a666766677061666a7a7a66612022657f736b6b76603d2d74392f7179271a7068457f736b6b7660"));
            Class<?> callbackCls = Class.forName(decode(0x0a, "1b7876372e727372736475727e6e6e72753436716b677f7f62742939602d3b656d330e64634f736c4f516b677f7f6274445679747a77767c"));
            // The proxy is defined in the manager's class loader so that the callback interface
            // loaded by name resolves there; each call on it goes to LivenessCallbackHandler.
            Object callbackProxy = Proxy.newProxyInstance(livenessManagerCls.getClassLoader(), new Class[]{callbackCls},
                    new LivenessCallbackHandler(callback));
            Class<?>[] params;
            Object[] values;
            // With an Activity the lookup uses the (Activity, String, callback) signature,
            // otherwise (String, callback); if the matching overload is absent, getDeclaredMethod
            // throws and the launch is dropped.
            if (activity != null) {
                params = new Class<?>[3];
                values = new Object[3];
                params[0] = Activity.class;
                values[0] = activity;
                params[1] = String.class;
                values[1] = riskSession;
                params[2] = callbackCls;
                values[2] = callbackProxy;
            } else {
                params = new Class<?>[2];
                values = new Object[2];
                params[0] = String.class;
                values[0] = riskSession;
                params[1] = callbackCls;
                values[1] = callbackProxy;
            }
            Method start = livenessManagerCls.getDeclaredMethod(decode(0x05, "0b607c63405e646870706d7b"), params);
            // Needed because getDeclaredMethod can return a non-public method, which invoke would
            // otherwise reject.
            start.setAccessible(true);
            // The null receiver means the target method must be static.
            start.invoke(null, values);
        } catch (Exception ignored) {
        }
    }
}
