package com.telriren;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public class ApiSignature {
    public int id;
    public String className;
    public String methodName;
    public Class[] paramTypes;

    public final HashMap map;
    public static final ArrayList entries;

    public ApiSignature(int id, String className, String methodName, Class[] paramTypes) {
        map = new HashMap();
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the given number.
    public static String decode(String s, int key) {
        // Only the low byte of key matters once it is cast, and it is XORed with 0x61; key 28
        // gives 0x1c ^ 0x61 = 0x7d, and key 0 gives 0x61. An odd trailing hex digit is dropped,
        // because the length is halved. A non-hex character makes indexOf return -1, which yields
        // a wrong byte rather than an exception. An empty s fails on bytes[0], and the catch turns
        // that into "".
        try {
            int length = s.length() / 2;
            char[] chars = s.toCharArray();
            String hex = "0123456789abcdef";
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int high = hex.indexOf(chars[i * 2]) << 4;
                int low = hex.indexOf(chars[i * 2 + 1]);
                int value = (byte) (high | low);
                bytes[i] = (byte) value;
            }
            // The mask applies to every byte except the first, which is XORed with the fixed 0x5c
            // instead.
            int mask = (byte) (key ^ 0x61);
            bytes[0] ^= 0x5c;
            // This loop must run forward. Each bytes[j-1] is already decoded when byte j uses it,
            // so every output byte depends on the decoded byte before it, and one bad byte
            // corrupts the rest.
            for (int j = 1; j < length; j++) {
                bytes[j] ^= bytes[j - 1] ^ (byte) mask;
            }
            // The charset is named by string, so UnsupportedEncodingException is possible and is
            // caught below along with the index errors.
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String toString() {
        // Each instance owns its own map, created by both constructors, so it is never null here.
        JSONObject object = new JSONObject(map);
        decode("347a7d795b556c617a766a2e6060", 28);
        object.toString();
        return object.toString();
    }

    // Returns the id of the first entry whose class, method and parameter type names all occur in s, or -1.
    public static int findIndex(String s) {
        // Entries are tried in insertion order and the first match wins. Ids are not in ascending
        // order, because 39, 2 and 63 are inserted mid-list on older SDKs.
        for (int i = 0, size = entries.size(); i < size; i++) {
            ApiSignature api = (ApiSignature) entries.get(i);
            // These are substring tests, not exact matches. A name that occurs inside a longer one
            // also matches, so an earlier entry can shadow a later one. A null s throws
            // NullPointerException.
            if (s.contains(api.className) && s.contains(api.methodName)) {
                StringBuilder paramTypesStr = new StringBuilder();
                Class[] paramTypes = api.paramTypes;
                // The parameter type names are joined in declaration order with the decoded
                // separator. They must appear in s in that same order and form.
                for (int paramTypesLength = paramTypes.length, i2 = 0; i2 < paramTypesLength; i2++) {
                    Class paramType = paramTypes[i2];
                    if (paramTypesStr.length() > 0) {
                        paramTypesStr.append(decode("70", 69));
                    }
                    paramTypesStr.append(paramType.getName());
                }
                // For an entry with no parameters the joined string is empty, and contains("") is
                // always true. Such entries therefore match on class and method name alone.
                if (s.contains(paramTypesStr.toString())) {
                    return api.id;
                }
            }
        }
        return -1;
    }

    /**
     * This constructor leaves id at 0 and the name fields and paramTypes null. findIndex would
     * throw on such an object, so it must never be added to entries.
     */
    public ApiSignature() {
        map = new HashMap();
    }

    static {
        // The list is built once, when the class initializes, and is shared by all callers.
        // findIndex returns -1 on every call if nothing is added.
        entries = new ArrayList();
        // getName() returns the binary name of a nested class, with '$' as in
        // android.provider.Settings$System. Strings passed to findIndex must use that form to
        // match.
        entries.add(new ApiSignature(0, Settings.System.class.getName(), decode("3b14073131100d111f", 119), new Class[]{ContentResolver.class, String.class}));
        entries.add(new ApiSignature(1, SharedPreferences.Editor.class.getName(), decode("2c64604646677a6668", 0), new Class[]{String.class, String.class}));
        entries.add(new ApiSignature(3, TelephonyManager.class.getName(), decode("3b04172120111716171d0d01113d2b", 103), new Class[0]));
        entries.add(new ApiSignature(4, TelephonyManager.class.getName(), decode("3b2f3c15082a2679521635222a3a", 76), new Class[0]));
        entries.add(new ApiSignature(5, TelephonyManager.class.getName(), decode("3b796a4b5a6864717d5756", 26), new Class[0]));
        entries.add(new ApiSignature(6, TelephonyManager.class.getName(), decode("3b0c1f2c370804082622060b2c3516010919", 111), new Class[0]));
        entries.add(new ApiSignature(7, TelephonyManager.class.getName(), decode("3b6d7e48556b5159787467624d5477606878", 14), new Class[0]));
        entries.add(new ApiSignature(8, TelephonyManager.class.getName(), decode("3b0d1e35241e0c171216272315141509043f3513", 110), new Class[0]));
        entries.add(new ApiSignature(9, TelephonyManager.class.getName(), decode("3b4a597263594b5055516c775d5f5b5d535574674440", 41), new Class[0]));
        entries.add(new ApiSignature(10, TelephonyManager.class.getName(), decode("3b4754627f41677a505256505e58796a494d", 36), new Class[0]));
        entries.add(new ApiSignature(11, TelephonyManager.class.getName(), decode("3b1003362a151319233f1b07", 115), new Class[0]));
        entries.add(new ApiSignature(12, TelephonyManager.class.getName(), decode("3b5c4f64754f5d4643476173574b", 63), new Class[0]));
        entries.add(new ApiSignature(13, TelephonyManager.class.getName(), decode("3b584b6d7c535a7a7956584f475c5b", 59), new Class[0]));
        entries.add(new ApiSignature(14, TelephonyManager.class.getName(), decode("3b1a0928390b07121e2e24110a1b0e0b0f2b2b0f19021e19", 121), new Class[0]));
        entries.add(new ApiSignature(15, WifiInfo.class.getName(), decode("3b20331b0e2000072234353422", 67), new Class[0]));
        entries.add(new ApiSignature(16, WifiInfo.class.getName(), decode("3b5645696d65715442434254", 53), new Class[0]));
        entries.add(new ApiSignature(17, WifiInfo.class.getName(), decode("3b687b4d6a7067", 11), new Class[0]));
        entries.add(new ApiSignature(18, WifiInfo.class.getName(), decode("3b485b7c5b4a5047", 43), new Class[0]));
        entries.add(new ApiSignature(19, WifiManager.class.getName(), decode("3b2a391f042928232e3f352e290f0f2021", 73), new Class[0]));
        entries.add(new ApiSignature(20, WifiManager.class.getName(), decode("3b5142637f58406a745b5a", 50), new Class[0]));
        entries.add(new ApiSignature(21, WifiManager.class.getName(), decode("3b57447265575a696243534c4d52", 52), new Class[0]));
        entries.add(new ApiSignature(22, NetworkInterface.class.getName(), decode("3b06153e2f15071c191d26231e15131003060212", 101), new Class[0]));
        entries.add(new ApiSignature(23, Proxy.class.getName(), decode("3b11022f340f14", 114), new Class[]{Context.class}));
        entries.add(new ApiSignature(24, Proxy.class.getName(), decode("3b1e0d3823011a", 125), new Class[]{Context.class}));
        entries.add(new ApiSignature(25, System.class.getName(), decode("3b405366605f5d5755444f", 35), new Class[]{String.class}));
        entries.add(new ApiSignature(26, PackageManager.class.getName(), decode("3b25361a003a20322a272e300516252f2d21250c082b2f", 70), new Class[]{String.class}));
        // Integer.TYPE is the primitive int class, whose getName() is "int". It is reused below
        // for every int parameter, so those entries match "int" and not "java.lang.Integer".
        Class<Integer> cls = Integer.TYPE;
        entries.add(new ApiSignature(27, PackageManager.class.getName(), decode("3b74675247747e7c70745a517e7f", 23), new Class[]{String.class, cls}));
        entries.add(new ApiSignature(28, PackageManager.class.getName(), decode("3b7f6c405a607a68707d747c494c7f75777b7f6b", 28), new Class[]{cls}));
        entries.add(new ApiSignature(29, File.class.getName(), decode("3b180b2f390b0619031b0b2f2b0f06", 123), new Class[0]));
        entries.add(new ApiSignature(30, ActivityManager.class.getName(), decode("3b223106073b202727291315323838", 65), new Class[]{cls}));
        entries.add(new ApiSignature(31, ComponentName.class.getName(), decode("3b25360316252f2d21250c082b2f", 70), new Class[0]));
        entries.add(new ApiSignature(32, Modifier.class.getName(), decode("357b5c4e747c7e72", 0), new Class[]{cls}));
        entries.add(new ApiSignature(33, Debug.class.getName(), decode("351e3325031316040613352805040f02131505", 101), new Class[0]));
        entries.add(new ApiSignature(34, android.os.Process.class.getName(), decode("314c716155", 57), new Class[0]));
        entries.add(new ApiSignature(35, TimeZone.class.getName(), decode("3b5a497e6b4e6071584d4e49", 57), new Class[0]));
        entries.add(new ApiSignature(36, TimeZone.class.getName(), decode("3b455677504040755058404e53", 38), new Class[0]));
        entries.add(new ApiSignature(37, Locale.class.getName(), decode("3b495a73664442595f4d49", 42), new Class[0]));
        entries.add(new ApiSignature(38, Intent.class.getName(), decode("3b2e3d110b363d2736", 77), new Class[]{String.class}));
        // Below API level 28 three more entries are registered. On newer devices ids 39, 2 and 63
        // are never returned. These three are also the only entries whose class name is decoded
        // rather than taken from a Class object.
        if (Build.VERSION.SDK_INT < 28) {
            entries.add(new ApiSignature(39, Intent.class.getName(), decode("3b1f0c2c20111b0e", 124), new Class[]{String.class}));
            entries.add(new ApiSignature(2, decode("3d595c404b505b1c174a0b2b7c5c51475e6b744b494341504b5a40", 55), decode("3b6a79", 9), new Class[]{String.class, String.class}));
            entries.add(new ApiSignature(63, decode("3d0a0f131803084f441958782f0f02140d3827181a101203180913", 100), decode("3b4152", 34), new Class[]{String.class}));
        }
        entries.add(new ApiSignature(40, Intent.class.getName(), decode("3b0e1d3a210c0f0508032731000a1f", 109), new Class[]{String.class, Boolean.TYPE}));
        entries.add(new ApiSignature(41, Intent.class.getName(), decode("3b3b280f0234281904353f2a", 88), new Class[]{String.class, Byte.TYPE}));
        entries.add(new ApiSignature(42, Intent.class.getName(), decode("3b4350667a465c47707c4d4752", 32), new Class[]{String.class, Short.TYPE}));
        entries.add(new ApiSignature(43, Intent.class.getName(), decode("3b5c4f6975574d696352584d", 63), new Class[]{String.class, Character.TYPE}));
        entries.add(new ApiSignature(44, Intent.class.getName(), decode("3b6f7c504a775c50616b7e", 12), new Class[]{String.class, cls}));
        entries.add(new ApiSignature(45, Intent.class.getName(), decode("3b66755c47656d4659686277", 5), new Class[]{String.class, Long.TYPE}));
        entries.add(new ApiSignature(46, Intent.class.getName(), decode("3b5340637b525f44606c5d5742", 48), new Class[]{String.class, Float.TYPE}));
        entries.add(new ApiSignature(47, Intent.class.getName(), decode("3b4e5d7c67565b42456c71404a5f", 45), new Class[]{String.class, Double.TYPE}));
        entries.add(new ApiSignature(48, Intent.class.getName(), decode("3b67744242637e626c4758696376", 4), new Class[]{String.class}));
        entries.add(new ApiSignature(49, Display.class.getName(), decode("3b594a7865564b47", 58), new Class[0]));
        entries.add(new ApiSignature(50, Display.class.getName(), decode("3b61725f4e6f6d6c7f", 2), new Class[0]));
        entries.add(new ApiSignature(51, BluetoothAdapter.class.getName(), decode("3b687b5f4f6a7c7d7c6a", 11), new Class[0]));
        entries.add(new ApiSignature(52, Settings.Secure.class.getName(), decode("3b3b281e1e3f223e30", 88), new Class[]{ContentResolver.class, String.class}));
        entries.add(new ApiSignature(53, ActivityManager.class.getName(), decode("3b180b2332121807112a3d1213", 123), new Class[]{ActivityManager.MemoryInfo.class}));
        entries.add(new ApiSignature(54, StatFs.class.getName(), decode("3b5d4e69715c535767654c40", 62), new Class[0]));
        entries.add(new ApiSignature(55, StatFs.class.getName(), decode("3b0f1c3b230e010535371e12242e0c04", 108), new Class[0]));
        entries.add(new ApiSignature(56, StatFs.class.getName(), decode("3b786b4c547976725256606160", 27), new Class[0]));
        entries.add(new ApiSignature(57, StatFs.class.getName(), decode("3b6d7e59416c63674743757475574c6e66", 14), new Class[0]));
        entries.add(new ApiSignature(58, StatFs.class.getName(), decode("3b2b381c1e3e212c242a27200e072a252131", 72), new Class[0]));
        entries.add(new ApiSignature(59, StatFs.class.getName(), decode("3b41527674544b464e404d4a646d404f4b5b7c60424a", 34), new Class[0]));
        entries.add(new ApiSignature(60, Location.class.getName(), decode("3b7c6f46536b63637f6f7f", 31), new Class[0]));
        entries.add(new ApiSignature(61, Location.class.getName(), decode("3b6e7d544f6d6562716d7d6d", 13), new Class[0]));
        entries.add(new ApiSignature(62, InetAddress.class.getName(), decode("351f3a26051a1706070d2f200513121305", 100), new Class[0]));
        // Id 64 follows 62 in this list; 63 sits in the SDK branch above. The ids are keys, not
        // positions, so the list index must not be used as an id.
        entries.add(new ApiSignature(64, LocationManager.class.getName(), decode("3b7a6940556a7f475d7960615a5b747a6d657e79", 25), new Class[]{String.class}));
        entries.add(new ApiSignature(65, Camera.class.getName(), decode("2f3a3d080e3b3f33203e0f1d31202d2b3b", 77), new Class[]{SurfaceTexture.class}));
        entries.add(new ApiSignature(66, Camera.class.getName(), decode("2f3730050336323e2d3315032c212f2223291d1f3c3d0b1632212236", 64), new Class[]{Camera.PreviewCallback.class}));
        // byte[].class.getName() is "[B", so this entry needs that exact token in s.
        entries.add(new ApiSignature(67, Camera.class.getName(), decode("3d767354517e737d70717b5a4460737064", 18), new Class[]{byte[].class}));
        entries.add(new ApiSignature(68, Camera.class.getName(), decode("2f6e695c5a6f6b67746a4c5a7578767b7a70", 25), new Class[]{Camera.PreviewCallback.class}));
        entries.add(new ApiSignature(69, Camera.class.getName(), decode("2f73745e446e535e627e414772767a6977514768656b66676d", 4), new Class[]{Camera.PreviewCallback.class}));
        entries.add(new ApiSignature(70, Camera.class.getName(), decode("28514e4a717d4e53454353", 37), new Class[]{Camera.ShutterCallback.class}));
        entries.add(new ApiSignature(71, Camera.class.getName(), decode("2f382a2c391b1d282c20332d", 94), new Class[0]));
        entries.add(new ApiSignature(72, Camera.class.getName(), decode("2f1611242217131f0c12332d1a031c0d18", 97), new Class[]{SurfaceHolder.class}));
        // Entries 73 and 74 share a class but differ in parameter order and types. Only the joined
        // parameter string tells them apart, and only if their method names both occur in s.
        entries.add(new ApiSignature(73, CameraManager.class.getName(), decode("33717b65434c6266797d", 15), new Class[]{String.class, CameraDevice.StateCallback.class, Handler.class}));
        entries.add(new ApiSignature(74, CameraManager.class.getName(), decode("335b514f6966484c5357", 37), new Class[]{String.class, Executor.class, CameraDevice.StateCallback.class}));
        entries.add(new ApiSignature(75, CaptureRequest.Builder.class.getName(), decode("3d6b6e5e5b7d7b6c7f", 15), new Class[]{Surface.class}));
        entries.add(new ApiSignature(76, CaptureRequest.Builder.class.getName(), decode("3e3239202d", 68), new Class[0]));
    }
}
