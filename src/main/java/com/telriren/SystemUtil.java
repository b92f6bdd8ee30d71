package com.telriren;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class SystemUtil {
    public static final int MARKER;

    static {
        MARKER = 0;
        // Decoded values are discarded
        decode("3237322e253e3572662d2f273c2238223e3978573a383e2e38342434362b392e222b3b343a2d253e39", 119);
        decode("3220253932292265713a38302b352f35292e6f4828353e3833243e", 96);
        decode("30606e2f25646c646765272363667a716a61262566723132797b7368766c766a6d2c0369777a61", 35);
        decode("3066682923626a626163212565607c776c67203468777375676b7d6b37237e7f22347f7d756e706a706c6b2a167d6e6f71727e7c7d6e75606c7c", 37);
        decode("3222273b302b206773383a3229372d372b2c6d422f2d2b3b2d2134222a26373e2e212f38302b2c", 98);
        decode("322a2f333823286f7b30323a213f253f2324654a2725233325292d3b2a2a332922303034", 106);
    }

    public static boolean hasPermission(Context context, String permissionName) {
        try {
            // The check is for this process's own pid and uid. Any exception, including a null
            // context, reports the permission as not granted.
            return context.checkPermission(permissionName, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    // Decodes a hex string with a running XOR chain
    public static String decode(String hex, int key) {
        try {
            // An odd-length input drops its last hex digit. Empty input makes ctxt[0] throw, and
            // the method returns "".
            byte[] ctxt = new byte[hex.length() / 2];
            char[] strArray = hex.toCharArray();

            for (int i = 0; i < ctxt.length; ++i) {
                // Uppercase or non-hex characters are not rejected: indexOf gives -1, so the byte
                // comes out wrong instead of the call throwing.
                ctxt[i] = (byte) (("0123456789abcdef".indexOf(strArray[i * 2]) << 4) | "0123456789abcdef".indexOf(strArray[i * 2 + 1]));
            }

            // Example: key 119 (0x77) gives b = 0x77 ^ 0x4f = 0x38.
            byte b = (byte) (key ^ 0x4f);
            byte acc = (byte) (ctxt[0] ^ 83);
            ctxt[0] = acc;

            // Each output byte depends on the previous output, so one corrupt input byte spoils
            // every byte after it.
            for (int i = 1; i < ctxt.length; i++) {
                acc = (byte) (acc ^ ctxt[i] ^ b);
                ctxt[i] = acc;
            }
            return new String(ctxt, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }


}
