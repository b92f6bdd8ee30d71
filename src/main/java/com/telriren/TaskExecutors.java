package com.telriren;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutors {
    public final ThreadPoolExecutor cpuPool;
    public final ThreadPoolExecutor ioPool;
    public final ThreadPoolExecutor singlePool;
    public final Handler handler;

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
        decode("18383938392e3f38342424383f0f0f3f25233121", 0);
        decode("186f6e6f6e79686f6373736f68585e60666361607e", 87);
        decode("18101110110617101c0c0c1017", 40);
    }

    public TaskExecutors() {
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // With an unbounded queue the pool never grows past cpuCount threads. Extra tasks wait in
        // the queue, so the maximum of cpuCount + 3 is never reached.
        cpuPool = new ThreadPoolExecutor(cpuCount, cpuCount + 3,
                0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("186c6d6c6d7a6b6c6070706c6b", 84)));
        // The same rule keeps this pool at 2 threads.
        ioPool = new ThreadPoolExecutor(2, 4,
                0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("18181918190e1f18140404181f2f2f1f05031101", 32)));
        // A single thread and a FIFO queue run tasks one at a time, in submission order.
        singlePool = new ThreadPoolExecutor(1, 1,
                1000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(),
                new NamedThreadFactory(decode("187a7b7a7b6c7d7a7666667a7d", 66)));
        HandlerThread thread = new HandlerThread(decode("187d7c7d7c6b7a7d7161617d7a4a4c72747173726c", 69));
        // 10 is Thread.MAX_PRIORITY.
        thread.setPriority(10);
        // The thread must be started before getLooper(), which returns null for a thread that has
        // not started.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    // Decodes a hex string and undoes its chained XOR.
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x3e);
            byte current = (byte) (bytes[0] ^ 0x6c);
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

    /**
     * Returns false instead of throwing if the shared instance cannot be obtained, if anything
     * throws, or if the looper is quitting.
     */
    public static boolean post(Runnable runnable) {
        try {
            return HolderHolder.INSTANCE.handler.post(runnable);
        } catch (Throwable throwable) {
            return false;
        }
    }

    /** The shared instance, made on first use. */
    public static final class HolderHolder {
        public static final TaskExecutors INSTANCE = new TaskExecutors();
    }
}
