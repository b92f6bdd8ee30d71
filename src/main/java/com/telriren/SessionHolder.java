/*
 * Holds a session object and a config object, each tagged with a Tag annotation, and reports a
 * decoded error message when required data is missing. describeMissingSession and the nested
 * SessionInfo.describeSessionError both return null when valid and a message otherwise, so callers
 * treat non-null as failure. SessionInfo checks an empty sessionId first and a state still at its
 * -1 default second. Each class keeps its own private decoder with its own constants.
 */
package com.telriren;

import android.text.TextUtils;

public class SessionHolder implements MarkerInterface2 {

    @Tag("SN:92:6938")
    public SessionInfo session;

    @Tag("SN:116:6b")
    public SdkConfig2 config;

    // Decodes a hex string whose bytes are chained-XOR obfuscated with the given key.
    @RuntimeRetained
    private static String decodeString(String data, int key) {
        try {
            int length = data.length() / 2;
            byte[] bytes = new byte[length];
            char[] chars = data.toCharArray();
            for (int i = 0; i < length; i++) {
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
            }
            // These constants differ from every other decoder shown, so only strings encoded for
            // this class decode correctly here.
            byte k = (byte) (key ^ 102);
            byte b = (byte) (bytes[0] ^ 8);
            bytes[0] = b;
            for (int i = 1; i < length; i++) {
                b = (byte) (b ^ bytes[i] ^ k);
                bytes[i] = b;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }


    public final String describeMissingSession() {
        // Only the session field is checked; a null config still passes.
        if (this.session == null) {
            return decodeString("46006e60232127372172622d20292e2f68", 71);
        }
        return null;
    }

    public static final class SessionInfo implements MarkerInterface2 {
        @Tag("SN:94:1043")
        public String sessionId;

        @Tag("SN:52:1a")
        public long createdAt;

        @Tag("SN:80:10")
        public int ttl;

        /**
         * -1 is the "not set" marker that describeSessionError rejects; any other value, 0
         * included, passes that check.
         */
        @Tag("SN:1:030f")
        public int state = -1;

        @Tag("SN:102:157e")
        public String userToken = "";

        // Decodes a hex string whose bytes are chained-XOR obfuscated with the given key.
        @RuntimeRetained
        private static String decodeString(String data, int key) {
            try {
                int length = data.length() / 2;
                byte[] bytes = new byte[length];
                char[] chars = data.toCharArray();
                for (int i = 0; i < length; i++) {
                    bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2]) << 4 | "0123456789abcdef".indexOf(chars[i * 2 + 1]));
                }
                // SessionInfo's decoder uses its own constants, distinct from the outer class's,
                // so the two decoders cannot share encoded strings.
                byte k = (byte) (key ^ 26);
                byte b = (byte) (bytes[0] ^ 115);
                bytes[0] = b;
                for (int i = 1; i < length; i++) {
                    b = (byte) (b ^ bytes[i] ^ k);
                    bytes[i] = b;
                }
                return new String(bytes, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }


        public final String describeSessionError() {
            // TextUtils.isEmpty treats null and "" alike, and because this check runs first, a
            // session missing both id and state reports only the id.
            if (TextUtils.isEmpty(this.sessionId)) {
                return decodeString("3d7d131f4d4b5d5d57464154511e", 70);
            }
            // Reached only with a non-empty sessionId; createdAt, ttl and userToken are never
            // checked.
            if (this.state == -1) {
                return decodeString("3d462837657a6c76717033336a6e722c", 125);
            }
            return null;
        }
    }
}
