/*
 * Holds one report: either a plain message with a timestamp, or the device id, log text and extra
 * pulled from a TaskReporter plus its collected messages joined into a summary. The reporter
 * constructor needs the reporter to be a BaseInfoCollector whose messages are Strings; otherwise
 * the casts throw ClassCastException. The plain-message constructor leaves deviceId, logText and
 * extra null. decode is a standalone string helper with no tie to the report fields.
 */
package com.telriren;

import android.text.TextUtils;

import java.util.ArrayList;

public final class RiskReport {
    public RiskReport(final String message, final long elapsedTime) {
        summary = message;
        timestamp = elapsedTime;
    }

    public RiskReport(final TaskReporter reporter, final long elapsedTime) {
        deviceId = reporter.getDeviceId();
        logText = reporter.getLogText();
        extra = reporter.getExtra();
        final StringBuilder builder = new StringBuilder();
        // Raw list; each element is cast to String when appended.
        final ArrayList list = ((BaseInfoCollector) reporter).messages;
        final int size = list.size();
        int i = 0;
        // Every message is followed by a newline, including the last; e.g. ["a", "b"] gives
        // "a\nb\n".
        while (i < size) {
            final Object item = list.get(i);
            i++;
            builder.append((String) item);
            builder.append('\n');
        }
        String summary = builder.toString();
        // An empty message list gives "", which is stored as null, so callers test summary for
        // null, not emptiness.
        if (TextUtils.isEmpty(summary)) {
            summary = null;
        }
        this.summary = summary;
        timestamp = elapsedTime;
    }

    public String deviceId;
    public String logText;
    public String extra;
    public final String summary;
    public final long timestamp;

    /**
     * Hex-decodes str, XORs the first byte with 0x27, then XORs each later byte with the previous
     * decoded byte and the low byte of 0x6e ^ magic; returns "" on any exception, including empty
     * input.
     */
    public static String decode(final String str, final int magic) {
        try {
            final char[] cs = str.toCharArray();
            final int len = cs.length / 2;
            final byte[] ds = new byte[len];
            final int chx = "0123456789abcdef".indexOf(cs[0]) << 4;
            final int chy = "0123456789abcdef".indexOf(cs[1]);
            byte pre;
            byte pre_entry = (byte) (0x27 ^ (byte) (chx | chy));
            ds[0] = pre_entry;
            pre = pre_entry;
            for (int i = 1; i < len; i++) {
                final int chx1 = "0123456789abcdef".indexOf(cs[2 * i]) << 4;
                final int chy1 = "0123456789abcdef".indexOf(cs[2 * i + 1]);
                final int k = pre ^ ((byte) (chx1 | chy1)) ^ (byte) (0x6e ^ magic);
                ds[i] = (byte)k;
                pre = ds[i];
            }
            return new String(ds, "UTF-8");
        } catch (final Exception ignored) {
            return "";
        }
    }
}
