package com.telriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fires the listener once when connectivity comes back, then unregisters itself.
 */
public final class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Starts at 0, so the first broadcast showing a connection already triggers the listener.
     */
    public int lastState = 0;
    public final CompletionListener mListener;

    public NetworkChangeReceiver(CompletionListener listener) {
        this.mListener = listener;
    }

    // Decodes a hex string whose bytes are chained with XOR.
    public static String decodeString(String str, int seed) {
        try {
            int len = str.length() / 2;
            char[] chars = str.toCharArray();
            byte[] data = new byte[len];
            for(int i = 0; i < len; i++) {
                data[i] = (byte)((("0123456789abcdef".indexOf(chars[i * 2]) << 4) | "0123456789abcdef".indexOf(chars[(i * 2) + 1])) & 255);
            }
            byte key = (byte)(seed ^ 32);
            data[0] = (byte)(data[0] ^ 92);
            for(int i = 1; i < len; i++) {
                data[i] = (byte)((data[i] ^ data[i - 1]) ^ key);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        if (intent != null) {
            String target = decodeString("3d53564a415a51161c574d0611505d5c1c31505d5c575a4b41434341515a40575553555e", 124);
            // Only the one decoded action is handled; other intents are ignored.
            if (target.equals(intent.getAction())) {
                try {
                    int networkType = NetworkTypeUtil.getNetworkType(ctx);
                    decodeString("0873644f6263686574637e7c7c7e6e58537e6d6664617164455465656f7c70742b36625f5465656f7c7026174e6a76267e7e", 67);
                    decodeString("70185819061334391d01510909", 52);
                    // Notify once when the device goes from no connection to a connection.
                    if ((this.lastState == -1 || this.lastState == 0)
                            && networkType != -1
                            && networkType != 0
                            && this.mListener != null) {
                        this.mListener.onComplete();
                        try {
                            // Unregistering stops further callbacks. If it fails, a later drop to
                            // -1 or 0 followed by a reconnect notifies again.
                            ctx.unregisterReceiver(this);
                        } catch (Throwable ignored) {
                        }
                    }
                    // Stored after notifying, so the next broadcast compares against this reading.
                    this.lastState = networkType;
                } catch (Throwable ignored2) {
                }
            }
        }
    }
}
