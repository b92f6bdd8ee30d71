package com.telriren;

public final class TimestampedEntry {
    public final String name;
    public boolean cached = false;
    public final long time;
    public final long expiry;

    public TimestampedEntry(String name, long timestamp, long ttl) {
        this.name = name;
        this.time = timestamp;
        // expiry keeps the ttl argument as given; it is not added to timestamp.
        this.expiry = ttl;
    }

    @Override
    public final String toString() {
        // The output is time, then a decoded separator, then name.
        return time + decode("3c7b",123) + name;
    }

    // Decodes a hex string with a running XOR chain
    private static String decode(String hex, int key) {
        try {
            byte[] ctxt = new byte[hex.length() / 2];
            char[] strArray = hex.toCharArray();

            for (int i = 0; i < ctxt.length; ++i) {
                ctxt[i] = (byte) (("0123456789abcdef".indexOf(strArray[i * 2]) << 4) | "0123456789abcdef".indexOf(strArray[i * 2 + 1]));
            }

            // Unlike the other decode copies, this one uses the key unmasked, and the first byte
            // is masked with 24.
            byte b = (byte) key;
            byte acc = (byte) (ctxt[0] ^ 24);
            ctxt[0] = acc;

            for (int i = 1; i < ctxt.length; i++) {
                acc = (byte) (acc ^ ctxt[i] ^ b);
                ctxt[i] = acc;
            }
            return new String(ctxt, "UTF-8");

        } catch (Exception e) {
            return "";
        }
    }


    // Creates an entry marked as cached; the int argument is unused
    public TimestampedEntry(String name, long timestamp, long ttl, int flag) {
        this.name = name;
        this.time = timestamp;
        this.expiry = ttl;
        this.cached = true;
    }

    /**
     * cached is copied explicitly because its initializer would otherwise leave it false. A null
     * argument throws NullPointerException.
     */
    public TimestampedEntry(TimestampedEntry other) {
        this.name = other.name;
        this.time = other.time;
        this.cached = other.cached;
        this.expiry = other.expiry;
    }
}
