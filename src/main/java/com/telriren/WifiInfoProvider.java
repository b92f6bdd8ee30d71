/*
 * Supplies the current Wi-Fi connection info through the Provider interface. It does so only when
 * SystemUtil.isGranted reports both of two permissions as granted, their names decoded at runtime
 * by decode; otherwise provide returns null. The Context and WifiManager come from the constructor
 * and stay in final fields.
 */
package com.telriren;

import android.content.Context;
import android.net.wifi.WifiManager;

public final class WifiInfoProvider implements Provider {

    public final Context context;
    public final WifiManager wifiManager;

    public WifiInfoProvider(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    /**
     * Decodes a hex-encoded, XOR-chained string.
     */
    public static String decode(String hex, int key) {
        try {
            // Lowercase hex pairs become bytes. The first byte is XORed with 0x6f, and each later
            // byte with the previous decoded byte and key ^ 0x24, so decoding runs strictly front
            // to back. Input under two characters, or any exception, gives "".
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            byte mask = (byte) (key ^ 0x24);
            byte current = (byte) (bytes[0] ^ 0x6f);
            bytes[0] = current;
            for (int index = 1; index < length; index++) {
                current = (byte) (current ^ bytes[index] ^ mask);
                bytes[index] = current;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final Object provide() {
        String[] permissions = new String[] {
                decode("0e66637f746f6423377c7e766d7369736f6829066b696f7f6965617766667f656e7c7c78", 77),
                decode("0e36332f243f3473672c2e263d2339233f3879563b393f2f393520363e32232a3a353b2c243f38", 29)
        };
        int version = SystemUtil.version;
        // Both permissions must be granted, and the first one missing ends the loop with null, so
        // callers of provide must handle a null result.
        for (int idx = 0; idx < permissions.length; idx++) {
            String permission = permissions[idx];
            if (!SystemUtil.isGranted(context, permission)) {
                return null;
            }
        }
        // Returns the WifiManager's info for the current connection, typed only as Object.
        return wifiManager.getConnectionInfo();
    }
}
