/*
 * Builds ReportInfo values from a ConfigSnapshot and an optional ReportItem, and derives a
 * signature string from a snapshot. buildInfo picks a session number and two identifier strings.
 * It prefers the report item's user id, then the snapshot's session id, then its fallback key, and
 * finally values composed with prefix and wrap. The static decode helper turns hex literals into
 * the text pieces that signature uses.
 */
package com.telriren;

import android.content.Context;
import android.text.TextUtils;

public final class SessionLoader {

    public final Context appContext;
    public ConfigSnapshot config;
    public ReportItem reportItem;
    public String cachedValue;

    public SessionLoader(Context context, ConfigSnapshot config) {
        // Only the application context is kept, not the context passed in.
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the given seed.
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int pos = index * 2;
                int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
            }
            // Same chaining as the DefaultValues helper, but the key is seed ^ 0x50 and the first
            // byte is XORed with 0x6d. Any failure, including empty input, yields "".
            byte key = (byte) (seed ^ 0x50);
            byte current = (byte) (bytes[0] ^ 0x6d);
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

    public final ReportInfo buildInfo() {
        // config must be non-null here. When a report item is set, its seed replaces the
        // snapshot's seed even if its userId is empty.
        ConfigSnapshot snapshot = this.config;
        ReportItem item = this.reportItem;
        int sessionId = snapshot.seed;
        String userId;
        if (item != null) {
            userId = item.userId;
            sessionId = item.seed;
        } else {
            userId = null;
        }
        String primaryValue = snapshot.sessionId;
        String fallbackKey = snapshot.fallbackKey;
        String salt = snapshot.salt;
        String secondaryValue;

        // Example: with no report item and snapshot.sessionId "abc", both values are "abc"
        // unchanged and the session number is snapshot.seed. Only the other branches append
        // suffix(sessionId).
        if (!TextUtils.isEmpty(userId)) {
            primaryValue = StringBuilderFactory.create(userId).append(ConfigSnapshot.suffix(sessionId)).toString();
            secondaryValue = ConfigSnapshot.wrap(sessionId, salt).concat(ConfigSnapshot.suffix(sessionId));
        } else if (TextUtils.isEmpty(primaryValue)) {
            if (TextUtils.isEmpty(fallbackKey)) {
                primaryValue = ConfigSnapshot.prefix(sessionId, salt).concat(ConfigSnapshot.suffix(sessionId));
                secondaryValue = ConfigSnapshot.wrap(sessionId, salt).concat(ConfigSnapshot.suffix(sessionId));
            } else {
                secondaryValue = StringBuilderFactory.create(fallbackKey).append(ConfigSnapshot.suffix(sessionId)).toString();
                primaryValue = secondaryValue;
            }
        } else {
            secondaryValue = primaryValue;
        }

        return new ReportInfo(primaryValue, sessionId, secondaryValue);
    }

    public final synchronized void setCachedValue(String value) {
        this.cachedValue = value;
    }

    public static String signature(ConfigSnapshot snapshot) {
        // The result is a decoded literal followed by the digest of the snapshot's prefix, a
        // decoded separator and its suffix, joined in that order.
        return decode("19045d58165a", 68) + DigestUtil.digest(snapshot.prefix + decode("40", 79) + snapshot.suffix);
    }
}
