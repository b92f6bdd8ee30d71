package com.telriren;

/**
 * Holds either a message or an outcome; the other field is null.
 */
public final class ParamHolder {
    /** Set by the message constructor, else null. */
    public final String message;
    /** Set by the outcome constructor, else null. */
    public final Outcome outcome;

    /** Creates a holder with a message. */
    public ParamHolder(String errstr) {
        message = errstr;
        outcome = null;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR under the given key.
     * Returns an empty string if decoding fails.
     */
    public static String decode(String encrypted, int key) {
        try {
            int length = encrypted.length() / 2;
            char[] hexArray = encrypted.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int pos = i * 2;
                int high = "0123456789abcdef".indexOf(hexArray[pos]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(hexArray[pos + 1]) | high);
            }
            // Same chaining as the other decoders, but with mask key ^ 0x42 and a first byte XORed
            // with 0x73. A null or empty input returns "".
            byte mask = (byte) (key ^ 0x42);
            byte lastByte = (byte) (bytes[0] ^ 0x73);
            bytes[0] = lastByte;
            for (int i = 1; i < length; i++) {
                lastByte = (byte) (lastByte ^ bytes[i] ^ mask);
                bytes[i] = lastByte;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Creates a holder with an outcome. */
    public ParamHolder(Outcome outcome) {
        this.outcome = outcome;
        message = null;
    }

    /** Creates holder for specified outcome. */
    public static ParamHolder create(int matchId, String scoreStr) {
        return new ParamHolder(new Outcome(matchId, scoreStr, false));
    }
}
