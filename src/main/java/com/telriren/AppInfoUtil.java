package com.telriren;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.telriren.android.shell.common.HelperJNI;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.InMemoryDexClassLoader;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * Static probes of app, network and class-loader state. Each one catches its own errors and
 * returns an empty string, 0 or the shared map instead of throwing.
 */
public class AppInfoUtil {
    /**
     * This map is shared by all callers. getInterfaceMap returns this same instance, so an entry
     * written by one call is seen by every holder.
     */
    public static final HashMap cache = new HashMap();

    // Decodes a hex string whose bytes are chained with XOR.
    public static String decodeString(String str, int seed) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] data = new byte[len];
            // Each byte takes two hex digits. A trailing odd character is ignored.
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])) & 255);
            }
            // Seed 0 gives key 74. Byte 0 uses its own fixed mask instead of the key.
            byte key = (byte) (seed ^ 74);
            data[0] = (byte) (data[0] ^ 78);
            // Each byte is XORed with the already decoded previous byte. Bytes must be decoded
            // front to back, and one wrong input byte spoils every byte after it.
            for (int i2 = 1; i2 < len; i2++) {
                data[i2] = (byte) ((data[i2] ^ data[i2 - 1]) ^ key);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            // Empty input throws at data[0] and ends here, so callers get "" rather than null.
            return "";
        }
    }

    public static HashMap getInterfaceMap(Context ctx, String interfaceName) {
        String decodedInterface = decodeString("2f2c21", 107);
        // Only the one decoded name is served, and only on the first call. Later calls return the
        // cached map without reading the interfaces again.
        if (!decodedInterface.equals(interfaceName) || cache.containsKey(interfaceName)) {
            return cache;
        }
        String permission = decodeString("2f787d616a717a3d29626068736d776d71763710706d66606b7c66", 61);
        // Without the permission the map is returned unchanged, possibly empty.
        if (!SystemUtil.hasPermission(ctx, permission)) {
            return cache;
        }
        ArrayList interfaceNameList = new ArrayList();
        try {
            decodeString("2977644f5e64766d686c57526f6462617277736326367778757c74307575", 63);
            ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                interfaceNameList.add(intf.getName());
            }
            String interData = interfaceNameList.toString();
            // This strips the brackets from the list's toString. For example, "[wlan0, lo]"
            // becomes "wlan0, lo", and no interfaces gives "".
            cache.put(decodeString("2f414c", 6), interData.substring(1, interData.length() - 1));
        } catch (SocketException e) {
            decodeString("007c46544f4a4e7e6c40585b5f08", 29);
            ErrorLog.format(e).toString();
        }
        return cache;
    }

    /**
     * Returns native call 73 applied to the first signer's bytes. It returns "" when package info
     * is missing or any step throws.
     */
    public static String getAppSignature(Context context) {
        String packageName = context.getPackageName();
        try {
            String[] targets = SettingsReader.reflectionSpec;
            Object obj = SettingsReader.invokeReflective(targets, targets[1], new ContextPackageInfoProvider(context, packageName));
            if (obj == null) {
                return "";
            }

            Signature[] signatures = ((PackageInfo)obj).signatures;
            // On API 28+ the first current signer also goes through calls 73 and 72. The return
            // value still comes from the legacy signatures array.
            if(android.os.Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo.signingInfo != null) {
                    Signature[] apkContentsSigners = packageInfo.signingInfo.getApkContentsSigners();
                    if (apkContentsSigners != null) {
                        String signatureStr = (String) HelperJNI.P₣P₣P₱P₱P₱₱(73,new Object[]{apkContentsSigners[0].toByteArray()});
                        if (!TextUtils.isEmpty(signatureStr)) {
                            HelperJNI.P₣P₣P₱P₱P₱₱(72,new Object[]{signatureStr});
                        }
                    }
                }
            }

            // An empty signatures array throws here and ends in "".
            return (String) HelperJNI.P₣P₣P₱P₱P₱₱(73,new Object[]{signatures[0].toByteArray()});

        } catch (Throwable ignored) {
            decodeString("1842666a7e6e28276266773f", 59);
            ErrorLog.format(ignored).toString();
            return "";
        }
    }

    /**
     * Returns 1 when the first entry of a BaseDexClassLoader yields a value containing dexPath,
     * otherwise 0. Any reflection failure also gives 0.
     */
    public static int findDexPathMatch(ClassLoader ctx, String dexPath) {
        int i = 0;
        if (ctx == null) {
            return 0;
        }
        try {
            if (!(ctx instanceof BaseDexClassLoader)) {
                return 0;
            }
            Class<?> holderClass = Class.forName(decodeString("2a555d4a4f52150d5a5a574158133a714d7861454c74754a57", 26));
            Class<?> entryClass = Class.forName(decodeString("2a5c5443465b1c0453535e48511a33784471684c457d7c435e0938705051515243", 19));
            Method entryGetter = entryClass.getMethod(decodeString("3a45627958455957", 20), new Class[0]);
            Field entriesField = holderClass.getDeclaredField(decodeString("2a4d51716545444447564b", 6));
            entriesField.setAccessible(true);
            Field loaderField = BaseDexClassLoader.class.getDeclaredField(decodeString("3e62666f57566974", 57));
            loaderField.setAccessible(true);
            Object holder = loaderField.get(ctx);
            Object entries = entriesField.get(holder);
            // With no entries there is nothing to compare.
            if (Array.getLength(entries) <= 0) {
                return 0;
            }
            // Compares the value read from the first entry with the given path.
            String entryValue = (String) entryGetter.invoke(Array.get(entries, 0), new Object[0]);
            if (entryValue != null && entryValue.contains(dexPath)) {
                i = 1;
            }
            return i;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns the first positive signal found. That is 524288 (1 << 19) if the named class
     * resolves here, or 1048576 (1 << 20) if it resolves in a live in-memory loader. Next comes a
     * positive native result on listed ROMs; otherwise 0.
     */
    public static int resolveDexFlags(ConfigSnapshot snapshot) {
        int result = 0;

        try {
            Class.forName(decodeString("2a18524504140d415616130f041f14534f1106050f18536f3106050f183f2902141a1b", 83));
            decodeString("2a42525245546f6b5c5f55420731745652414b6164474c455452420700484e454b081b79426c4e51430a", 9);
            result = 524288;
        } catch (Throwable notFound) {
            if (Build.VERSION.SDK_INT >= 26) {
                try {
                    // A null list throws at size(), is caught below and leaves 0.
                    ArrayList inMems = getDexElements(InMemoryDexClassLoader.class);
                    for (int i = 0; i < inMems.size(); i++) {
                        InMemoryDexClassLoader cl = (InMemoryDexClassLoader) inMems.get(i);
                        try {
                            // Passing false skips static initialization while each loader is
                            // probed.
                            Class<?> cls = Class.forName(decodeString("2a054f581909105c4b0b0e121902094e520c1b1812054e722c1b18120522341f090706", 78), false, cl);
                            decodeString("2a4d5d5d4a5b606453505a4d08256b6f64444e5147716d517763415e4c736f42494d5b1e06475b5b0d14764d63415e4c05", 6);
                            if (cls != null) {
                                result = 1048576;
                                break;
                            }
                        } catch (Throwable e) {
                        }
                    }
                } catch (Throwable e2) {
                    result = 0;
                }
                if (result > 0) {
                    return result;
                }
            }

            // This block runs inside the catch. A null snapshot would throw out of the method
            // here, so snapshot must be non-null on API 31 to 35.
            if (Build.VERSION.SDK_INT >= 31 && Build.VERSION.SDK_INT <= 35) {
                String str = snapshot.romVersion;
                for (String romName : ResourceStrings.romNames) {
                    // Case is ignored, and a null romVersion matches nothing. Only the first
                    // matching name is tried, whether or not the native call succeeds.
                    if (romName.equalsIgnoreCase(str)) {
                        try {
                            int ret = ((Integer) HelperJNI.P₣P₣P₱P₱P₱₱(77,null)).intValue();
                            decodeString("2a7d6d6d7a6b505463606a7d381f53716e7c435f72797d6b2e32736961636f7f76717a21", 54);
                            if (ret > 0) {
                                return ret;
                            }
                            break;
                        } catch (Throwable e3) {
                            break;
                        }
                    }
                }
            }
            decodeString("2a53434354457e7a4d4e4453161e5f40550600454353554e1c14585f540f", 24);
            result = 0;
        }
        return result;
    }

    // Flattens the object arrays returned by a reflective runtime call for the given class.
    public static synchronized ArrayList getDexElements(Class type) {
        // The method returns null if the reflective call throws or returns null. Otherwise it
        // returns a flat list with null inner arrays skipped, so callers must check for null. It
        // is synchronized, so concurrent probes run one at a time.
        ArrayList<Object> results = null;
        try {
            Class<?> clzz = Class.forName(decodeString("2a686077726f283067676a7c652e1576644c6a7a7f", 39));
            Method method = clzz.getDeclaredMethod(
                    decodeString("2965765a407a6072686a61715b4e42486a75677171", 45),
                    new Class[]{Class[].class, boolean.class});
            method.setAccessible(true);
            // The target method is static, so the receiver is null. The arguments are a one-class
            // array and true.
            Object[][] ret =(Object[][])method.invoke(null, new Object[] {new Class[] {type}, true});
            if (ret == null) {
                return null;
            }
            results =new ArrayList<>();
            for (Object[] objects : ret) {
                if (objects != null) {
                    results.addAll(Arrays.asList(objects));
                }
            }
        } catch (Throwable e) {
            decodeString("29190a263c061c0e14161d0d27323e3416091b0d0d485e0c1b060653", 81);
            e.getMessage();
        }
        return results;
    }
}
