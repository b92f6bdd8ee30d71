/*
 * Serves as a dynamic-proxy InvocationHandler that reacts to one call shape: two arguments, the
 * first equal to a decoded event name and the second a map of device info. It converts that map to
 * a TDDeviceInfo through RiskSdkLoader, constructs a DeviceInfoHolder with it and forwards it to
 * the adapter. toJson puts a decoded label before the bean's JSON form.
 */
package com.telriren;

import com.telriren.mobrisk.TDDeviceInfo;
import com.telriren.mobrisk.TDDeviceInfoCallbackAdapter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public final class DeviceInfoCallbackHandler implements InvocationHandler {

    public final TDDeviceInfoCallbackAdapter adapter;

    public DeviceInfoCallbackHandler(TDDeviceInfoCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    // Decodes a hex string with a rolling XOR key
    public static String decode(int seed, String encoded) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x28);
            byte current = (byte) (bytes[0] ^ 0x2a);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ key);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Calls of any other shape are ignored, and every call returns null.
        if (args != null && args.length == 2 && decode(4, "452d101b3a2a3534").equals(args[0])) {
            if (adapter != null) {
                // The cast is unchecked, so a second argument that is not a Map throws
                // ClassCastException out of invoke.
                Map<String, Object> infoMap = (Map<String, Object>) args[1];
                TDDeviceInfo info = com.telriren.RiskSdkLoader.toDeviceInfo(infoMap);
                // The holder is built only for its constructor's effect; no reference to it is
                // kept here.
                new com.telriren.DeviceInfoHolder(info);

                adapter.onResult(info);
            }
        }
        return null;
    }

    public static String toJson(TDDeviceInfo info) {
        return decode(79, "4d6576574674786d614b406f6e32") + com.telriren.BeanJsonConverter.toJsonObject(info).toString();
    }

}
