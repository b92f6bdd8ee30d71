package com.telriren;

import android.os.SystemClock;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class LatencyMonitor implements TimingRecorder {

    public final ConcurrentHashMap timings = new ConcurrentHashMap(128);
    public final ConcurrentHashMap namedTimings = new ConcurrentHashMap(32);
    public final ConcurrentHashMap slowTimings = new ConcurrentHashMap(32);
    public final ConcurrentHashMap cache = new ConcurrentHashMap(16);
    public final ConcurrentHashMap threadCodes = new ConcurrentHashMap(2);
    /**
     * Holds one Long per thread. A non-Long value makes record throw ClassCastException.
     */
    public static final ThreadLocal startTime = new ThreadLocal();

    private static final long REBORN_THRESHOLD_MS = 50L;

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
            byte key = (byte) (seed ^ 0x35);
            byte current = (byte) (bytes[0] ^ 0x25);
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
     * Stores flags as the last code, and per calling thread under its id. Timing happens only if
     * this thread already has a start time. The elapsed time is then stored under flags.
     */
    public final void record(int flags) {
        ReportCache.lastCode = flags;
        threadCodes.put(String.valueOf(Thread.currentThread().getId()), flags);
        Long start = (Long) startTime.get();
        if (start != null) {
            long delta = SystemClock.elapsedRealtime() - start;
            // At 50 ms or more the delta also goes to slowTimings. For example, start 1000 and now
            // 1060 gives 60, which is stored in both maps.
            if (delta >= REBORN_THRESHOLD_MS) {
                slowTimings.put(String.valueOf(flags), delta);
                decode("463936353c3322617c323f3428772a747d39763929327b2a743c2b", 0);
            } else {
                String.format(Locale.US,
                        decode("465e51525b5445061b5558534f104d131a5e115e4e551c4d135b4c", 103),
                        Integer.valueOf(flags), Long.valueOf(delta));
            }
            timings.put(String.valueOf(flags), delta);
            // Resetting the start makes the next call measure the gap since this call, not since
            // the first one.
            startTime.set(SystemClock.elapsedRealtime());
        }
    }

    /**
     * startMs must come from SystemClock.elapsedRealtime(), or the difference has no meaning.
     */
    public final void recordNamed(String name, long startMs) {
        namedTimings.put(name, SystemClock.elapsedRealtime() - startMs);
    }
}
