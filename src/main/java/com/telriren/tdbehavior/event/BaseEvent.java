/*
 * Base for recorded events: each instance takes the wall-clock time at construction and keeps an
 * index, while subclasses supply getType. toString prints the class name, hash, the type's integer
 * and the timestamp through a format string decoded on each call.
 */
package com.telriren.tdbehavior.event;

public abstract class BaseEvent {
    protected long timestamp;
    /**
     * Subclasses that declare their own index and override setIndex leave this copy at 0.
     */
    protected int index = 0;

    public BaseEvent(EventType type) {
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract EventType getType();

    @Override
    public String toString() {
        // Reads the base timestamp field directly, so subclass timestamp fields and getTimestamp
        // overrides do not change the output.
        return String.format(decodeString("7e1e6a577052261f384b3542201a385b70573155264820490a6c1f7d476506", 122), getClass()
                .getSimpleName(), Integer.toHexString(hashCode()), getType().getValue(), timestamp);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public enum EventType {
        TOUCH(0), SCROLL(1), SWIPE(2), SCREEN_EDGE_PAN(3), SCALE(4), FOCUS(5),
        TEXT_INPUT(6), APPLICATION(7), ORIENTATION(8), ACCELEROMETER(9), GYROSCOPE(10);

        private final int value;

        EventType(int value) {
            this.value = value;
        }

        public static EventType[] copyValues() {
            return values().clone();
        }

        public int getValue() {
            return value;
        }
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given value.
    private static String decodeString(String encodedString, int key) {
        try {
            // An odd trailing character is dropped; empty input makes b[0] throw, which is caught,
            // so null is returned.
            int N = encodedString.length() / 2;
            char[] s = encodedString.toCharArray();
            byte[] b = new byte[N];

            String hexChars = "0123456789abcdef";
            for (int i = 0; i < N; ++i) {
                byte high = (byte) hexChars.indexOf(s[i * 2]);
                byte low = (byte) hexChars.indexOf(s[i * 2 + 1]);
                b[i] = (byte) ((high << 4) | low);
            }

            byte k = (byte) (key ^ 0x7d);
            // Only the first byte skips k; each later byte is XORed with k and with the byte
            // before it as it was before decoding, which p keeps.
            byte p = (byte) (b[0] ^ 0x42);
            b[0] = p;
            for (int i = 1; i < N; ++i) {
                byte c = b[i];
                b[i] = (byte) (p ^ c ^ k);
                p = c;
            }

            return new String(b, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
