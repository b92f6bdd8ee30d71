package com.telriren.tdbehavior.view;

import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telriren.tdbehavior.TDBehavior;
import com.telriren.tdbehavior.activity.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 视图跟踪器，用于扫描视图树并添加必要的监听器
 */
public class ViewTracker {
    private static final String SCANNED_TAG = decodeHex("61694f544859414e5e48436574627466404f57424e52", 104);
    private static final String SCAN_KEY = decodeHex("614d4f70487d416a5e6c43417446744240764e6a", 76);
    private static boolean enabled = false; // 默认禁用状态
    private static Method listenerInfoMethod;
    private static Field listenerField;

    private static void registerFocusListener(View view) {
        try {
            if (isTrackable(view)) {
                TDBehavior instance = TDBehavior.getInstance();
                if (!(instance == null || instance.getActionManager() == null || instance.getActionManager().getFocusTracker() == null)) {
                    instance.getActionManager().getFocusTracker().track(view);
                }
            }
        } catch (Exception e) {
            Logger.error("ViewTracker", "Error registering focus listener for view: " + view.getClass().getSimpleName(), e);
        }
    }

    public static void enable() {
        enabled = true;
    }

    private static boolean isTrackable(View view) {
        if (view == null) {
            return false;
        }
        String className = view.getClass().getSimpleName();
        if (view instanceof EditText) {
            return true;
        }
        return className.contains(decodeHex("5041485c686d7561", 113)) || className.contains(decodeHex("547340686c446e597250634152704f7c6d436151", 86)) || className.contains(decode("")) || className.contains(decode("")) || className.contains(decodeHex("4153495f74786a7d6b4c4a415761667c6a", 115)) || className.contains(decode(""));
    }

    private static void attachTouchListener(View view) {
        try {
            Object listenerInfo = listenerInfoMethod.invoke(view, new Object[0]);
            View.OnTouchListener listener = (View.OnTouchListener) listenerField.get(listenerInfo);
            if (!(listener instanceof TrackOnTouchListener)) {
                listenerField.set(listenerInfo, new TrackOnTouchListener(listener));
            }
        } catch (Throwable th) {
        }
    }

    private static void clearTags(View view) {
        try {
            view.setTag(null);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    clearTags(group.getChildAt(i));
                }
            }
        } catch (Exception e) {
            Logger.error("ViewTracker", "Error clearing tags", e);
        }
    }

    private static void registerTextWatcher(EditText editText) {
        try {
            TDBehavior instance = TDBehavior.getInstance();
            if (!(instance == null || instance.getActionManager() == null || instance.getActionManager().getTextTracker() == null)) {
                instance.getActionManager().getTextTracker().track(editText);
            }
        } catch (Exception e) {
            Logger.error("ViewTracker", "Error registering text watcher for EditText: " + editText.getClass().getSimpleName(), e);
        }
    }

    public static void forceRescanAllViews(View view) {
        try {
            clearTags(view);
            scanView(view);
        } catch (Exception e) {
            Logger.error("ViewTracker", "Error in forceRescanAllViews", e);
        }
    }

    public static void scanView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            Object tag = view.getTag();
            if (tag == null || !tag.equals(SCANNED_TAG)) {
                if (view instanceof ViewGroup) {
                    attachTouchListener(view);
                    registerFocusListener(view);
                    ViewGroup group = (ViewGroup) view;
                    int count = group.getChildCount();
                    for (int i = 0; i < count; i++) {
                        scanView(group.getChildAt(i));
                    }
                } else if (view instanceof EditText) {
                    attachTouchListener(view);
                    registerFocusListener(view);
                    registerTextWatcher((EditText) view);
                    view.setTag(SCANNED_TAG);
                } else {
                    attachTouchListener(view);
                    registerFocusListener(view);
                    view.setTag(SCANNED_TAG);
                }
            }
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void initReflection() {
        if (listenerInfoMethod == null) {
            try {
                listenerInfoMethod = Class.forName(decodeHex("74246b3276347b7e23612f73760b49075b", 58)).getDeclaredMethod(decode(""), new Class[0]);
                listenerInfoMethod.setAccessible(true);
            } catch (Throwable th) {
            }
        }
        if (listenerField == null) {
            try {
                listenerField = Class.forName(decode("")).getDeclaredField(decodeHex("78674c5d7747614c45695f6e4e654572", 84));
                listenerField.setAccessible(true);
            } catch (Throwable th2) {
            }
        }
    }

    public static void disable() {
        enabled = false;
    }

    private static String decodeHex(String str, int key) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] decode = new byte[len];
            for (int i = 0; i < len; i++) {
                decode[i] = (byte) (("0123456789abcdef".indexOf(chars[2 * i]) << 4) | "0123456789abcdef".indexOf(chars[(2 * i) + 1]));
            }
            byte sk = (byte) (key ^ 0x11);
            byte k = (byte) (decode[0] ^ 0x15);
            decode[0] = k;
            for (int i2 = 1; i2 < len; i2++) {
                byte tmp = decode[i2];
                decode[i2] = (byte) (k ^ (tmp ^ sk));
                k = tmp;
            }
            return new String(decode, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decode(String str) {
        try {
            byte[] data = Base64.decode(str, 0);
            int length = data.length;
            byte[] bytes = "QtoXVET".getBytes();
            int keylen = bytes.length;
            for (int i = 0; i < length; i++) {
                data[i] = (byte) (data[i] ^ bytes[i % keylen]);
            }
            return new String(data, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
