/*
 * Reads an identity string from a remote service bound off the main thread. readIdentity first
 * checks a permission through SystemUtil.isGranted. It then binds an intent whose action and
 * package come from decode, and blocks on the BlockingServiceConnection until it yields the
 * IBinder. That binder is wrapped in an IdentifierServiceProxy, and the result comes from the
 * proxy or from a decoded constant. Every path after the bind attempt unbinds in the finally
 * block. decode turns hex text into bytes and unchains them with XOR.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

/**
 * Binds a remote service off the main thread and reads a value from it.
 */
public class RemoteIdentityReader {

    static {
        decode("574846070d4c444c4f4d0f0b4b4e525942490e0d4e5a190b4153190349454f5e594b4b48531803435e5553584b4906234c6156575342595e5e434d6a69737253405b4e42",
                37);
        decode("044545454545454558584545455858454545585845454558584545454545454545454545", 36);
    }

    /**
     * Decodes a hex-encoded, XOR-chained string.
     */
    public static String decode(String hex, int key) {
        try {
            // Each pair of lowercase hex digits forms one byte, so an odd trailing digit is
            // dropped, and input under two characters leaves no first byte, so the index error is
            // caught and "" is returned.
            int length = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                // For the pair "4a", high is 4 << 4 = 64 and the low digit adds 10, giving byte
                // 74.
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // The first byte is XORed with 0x34, and each later byte with the previous decoded
            // byte and with key ^ 0x61; for key 0 the mask is 0x61. Every output byte therefore
            // depends on all earlier ones.
            byte mask = (byte) (key ^ 0x61);
            byte current = (byte) (bytes[0] ^ 0x34);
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

    public static String readIdentity(Context context) {
        // Binder connection callbacks arrive on the main thread by default, so blocking there on
        // take() would never receive the binder; a null context or the main thread returns "".
        if (context != null && Looper.getMainLooper() != Looper.myLooper()) {
            // Without the permission, a decoded constant is returned and no binding happens.
            if (!SystemUtil.isGranted(context,
                    decode("5767692822636b636062202464617d766d662122617536357e7c746f716b716d6a2b046e707d66", 10))) {
                decode("7545727377667d7a7a67694e4d474f656c6b7a34286972332e612f3075777f647a607a6661", 1);
                return decode("041818181818181805051818180505181818050518181805051818181818181818181818", 121);
            }
            BlockingServiceConnection connection = new BlockingServiceConnection();
            try {
                String action = decode("571a14555f1e161e1d1f5d59191c000b101b5c5f1c084b5913014b511b171d0c0b19191a014a4b000112091c105d6b11030510",
                        119);
                Intent intent = new Intent(action);
                intent.setPackage(decode("57202e6f65242c242725676323263a312a2166652632", 77));
                // When bindService reports failure, "" is returned, and the finally block still
                // calls unbindService.
                if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                    return "";
                }
                IBinder service;
                // The taken flag lets the binders queue be read at most once per connection. An
                // interruption or other exception leaves service null, and that null is still
                // passed to the proxy.
                if (!connection.taken) {
                    connection.taken = true;
                    try {
                        service = (IBinder) connection.binders.take();
                    } catch (Exception ignored) {
                        service = null;
                    }
                } else {
                    service = null;
                }
                IdentifierServiceProxy proxy = new IdentifierServiceProxy(service);
                if (!proxy.isAvailable()) {
                    decode("7545727377667d7a7a67694e4d474f656c6b7a343566767732216d606378373466736268626769", 1);
                    return proxy.getIdentity();
                }
                decode("7575424347564d4a4a57597e7d777f555c5b4a04145b1f1e514b04115d505348070456435258525759165050", 49);
                return decode("042b2b2b2b2b2b2b36362b2b2b36362b2b2b36362b2b2b36362b2b2b2b2b2b2b2b2b2b2b", 74);
            } catch (Throwable throwable) {
                return "";
            } finally {
                try {
                    // Errors from unbinding are ignored, so they cannot replace the value already
                    // being returned.
                    context.unbindService(connection);
                } catch (Throwable ignored) {
                }
            }
        }
        return "";
    }

}
