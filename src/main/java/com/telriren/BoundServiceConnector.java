/*
 * Base for collectors that gather data by binding to an Android service: a subclass supplies the
 * Intent and handles the connected IBinder, and start binds through a ServiceConnectionListener
 * that wraps this object. If the bind cannot be started, start instead passes this collector
 * straight to the config's start.
 */
package com.telriren;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class BoundServiceConnector extends BaseInfoCollector {
    /**
     * Set by start to the pool it was given; null before start runs.
     */
    public ThreadPoolExecutor executor = null;

    public static final int DEFAULT_FLAGS = 0;

    public abstract Intent createIntent();
    public abstract void onBinderConnected(IBinder binder);

    public BoundServiceConnector(Context context, ClientConfig clientConfig) {
        super(context, clientConfig);
    }

    public static void decodeCheck() {
        try {
            String text = "70604152495c5013155a57565d50414b50571810515e535f57";
            int length = text.length() / 2;
            int padding = 86;
            char[] chars = text.toCharArray();
            byte[] data = new byte[length];
            String map = "0123456789abcdef";
            int i = 0;
            // Turns each pair of lowercase hex digits into one byte, high nibble first, e.g. "a5"
            // gives 10 << 4 | 5 = 0xA5.
            while (i < length) {
                int high = map.indexOf(chars[i * 2]);
                int low = map.indexOf(chars[i * 2 + 1]);
                data[i] = (byte) (low | (high << 4));
                i++;
            }
            int mask = 35;
            byte value = (byte) (data[0] ^ mask);
            data[0] = value;
            int current = 1;
            // Each later byte is XORed with the previous decoded byte and the constant 86, so one
            // wrong byte corrupts every byte after it.
            while (current < length) {
                value = (byte) (value ^ data[current]);
                value = (byte) (value ^ padding);
                data[current] = value;
                current += 1;
            }
            new String(data, "UTF-8");
        } catch (Exception e) {
        }
    }

    @Override
    public final void start(ThreadPoolExecutor threadPoolExecutor) {
        this.executor = threadPoolExecutor;
        // Any Throwable from building the intent or binding is swallowed, so start never throws.
        try {
            Intent createIntent = createIntent();
            ServiceConnectionListener serviceConnectionListener = new ServiceConnectionListener(this);
            // Flag 1 is BIND_AUTO_CREATE; a false return means no connection will arrive, so the
            // config is called here instead.
            if (!this.context.bindService(createIntent, serviceConnectionListener, 1)) {
                decodeCheck();
                ClientConfig clientConfig = this.config;
                if (clientConfig != null) {
                    clientConfig.start(this);
                }
            }
        } catch (Throwable th) {
        }
    }
}
