package com.telriren;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Maps the active network to a small integer code used across API levels.
 */
public class NetworkTypeUtil {
    // Decodes a hex string whose bytes are chained with XOR.
    public static String decodeString(String encoded, int seed) {
        try {
            int len = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int hi = "0123456789abcdef".indexOf(chars[i * 2]);
                int lo = "0123456789abcdef".indexOf(chars[(i * 2) + 1]);
                bytes[i] = (byte) ((hi << 4) | lo);
            }
            // Same scheme as the other decoders with its own masks; seed 0 gives key 56.
            byte key = (byte) (seed ^ 56);
            bytes[0] = (byte) (bytes[0] ^ 57);
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) ((bytes[i] ^ bytes[i - 1]) ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Codes are 1 Wi-Fi, 2 cellular, 3 Ethernet, 4 VPN and -1 no active network. The code is 0 for
     * an unknown transport, a missing permission, no service or any failure.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        // Without the permission nothing is queried. The result is 0, the same as an unknown type.
        if (!SystemUtil.hasPermission(context, decodeString("5816130f041f1453470c0e061d0319031f1859761b191f0f19150812081a0104000d151e0c0c08", 33))) {
            return 0;
        }
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(decodeString("5a262b2a212c3d3735353727", 18));
        if (mConnectivityManager == null) {
            return 0;
        }
        try {
            // API 29 and up use capabilities; older releases use the legacy NetworkInfo type.
            if (android.os.Build.VERSION.SDK_INT >= 29) {
                Network mNetwork = mConnectivityManager.getActiveNetwork();
                if (mNetwork == null) {
                    return -1;
                }
                NetworkCapabilities option = mConnectivityManager.getNetworkCapabilities(mNetwork);
                if (option == null) {
                    decodeString("5e6c7f59426f6e656879737171736344497b7b6f68356f671a63677b747f6f756572626f6e6568797f6f", 86);
                    return -1;
                }
                // Transport ids 0, 1, 3 and 4 are cellular, Wi-Fi, Ethernet and VPN. The first
                // match wins, so a network reporting several transports gets the earliest in this
                // order.
                if (option.hasTransport(0)) {
                    decodeString("5e081b3d260b0a010c1d1715151707202d1f1f0b0c510b037e0c1905170915170c01160c030a13130719", 50);
                    return 2;
                } else if (option.hasTransport(1)) {
                    decodeString("5e6b785e456869626f7e7476767464434e7c7c686f3268601d6f7a66746a76746f6261776666", 81);
                    return 1;
                } else if (option.hasTransport(3)) {
                    decodeString("5e2231170c21202b26373d3f3f3d2d0a07353521267b21295426332f3d233f3d262b3a313c2d373c2b31", 24);
                    return 3;
                } else if (option.hasTransport(4)) {
                    decodeString("5e0417312a07060d00111b19191b0b2c21131307005d070f720015091b05191b000d0f0018", 62);
                    return 4;
                }
            } else {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo == null) {
                    return -1;
                }
                // This branch gives the same codes as the capabilities branch, so callers see one
                // scale on every API level.
                if(ConnectivityManager.TYPE_WIFI == mNetworkInfo.getType()) {
                    decodeString("5e796a4c577a7b707d6c6664646676515c6e6e7a7d207a720f76726e6173657474", 67);
                    return 1;
                } else if(ConnectivityManager.TYPE_MOBILE == mNetworkInfo.getType()) {
                    decodeString("5e2536100b26272c21303a38383a2a0d00323226217c262e532a2e323d35252a2c222e", 31);
                    return 2;
                } else if(ConnectivityManager.TYPE_ETHERNET == mNetworkInfo.getType()) {
                    decodeString("5e687b5d466b6a616c7d7775757767404d7f7f6b6c316b631e67637f70707b76677d76617b", 82);
                    return 3;
                } else if(ConnectivityManager.TYPE_VPN == mNetworkInfo.getType()) {
                    decodeString("5e4c5f79624f4e454859535151534364695b5b4f48154f473a43475b54474850", 118);
                    return 4;
                }
            }
            // Reached when the active network has none of the four transports or types.
            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }
}
