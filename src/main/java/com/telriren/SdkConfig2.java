/*
 * Holds SDK settings as public fields, each marked with a Tag annotation holding an encoded
 * string, and gives them defaults in the constructor. The nested Snapshot groups a name, a JSON
 * object and three string lists. Each class has its own private decode helper that turns a hex
 * string into UTF-8 text.
 */
package com.telriren;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SdkConfig2 {
    @Tag("SN:5:352124313d3b")
     public int retries;
    @Tag("SN:109:25514a")
     public long timeoutMs;

    @Tag("SN:65:3d6f67")
     public String serverUrl;
    @Tag("SN:31:262d2b")
    public int maxLevel;
    @Tag("SN:26:352a3f")
    public int priority;
    @Tag("SN:104:305e")
    public String region;
    @Tag("SN:56:200b")
    public String appKey;
    @Tag("SN:21:353333")
    public String channel;
    @Tag("SN:98:3f424975655f")
    public boolean enabled;
    @Tag("SN:89:3f79725b5d78")
    public double threshold;

    public SdkConfig2() {
        retries = 0;
        timeoutMs = 0L;
        serverUrl = "";
        // maxLevel and priority start at -1, while the other numeric fields start at zero, except
        // threshold.
        maxLevel = -1;
        priority = -1;
        region = "";
        appKey = "";
        channel = "";
        enabled = false;
        threshold = 0.0001;
    }

    // Decodes a hex string whose bytes are chained with XOR.
    @RuntimeRetained
    private static String decode(String data, int k) {
        try {
            // Each pair of hex digits becomes one byte, so an odd trailing digit is dropped; a
            // character outside lowercase 0-9a-f gives indexOf -1, which sets all bits of that
            // byte.
            int j = data.length() / 2;
            char[] code = data.toCharArray();
            byte[] bArr = new byte[j];
            for (int i = 0; i < j; i++) {
                int pos = i * 2;
                bArr[i] = (byte) (("0123456789abcdef".indexOf(code[pos]) << 4) | "0123456789abcdef".indexOf(code[pos + 1]));
            }
            // Byte 0 is XORed with 83, and each later byte with the previous result and k^35, so
            // decoding must run left to right: "5401" with k=34 gives key 1, byte 0 = 0x54^0x53 =
            // 0x07, byte 1 = 0x07^0x01^0x01 = 0x07.
            byte key = (byte) (k ^ 35);
            byte prev = (byte) (bArr[0] ^ 83);
            bArr[0] = prev;
            for (int i2 = 1; i2 < j; i2++) {
                prev = (byte) (prev ^ bArr[i2] ^ key);
                bArr[i2] = prev;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static class Snapshot {
        @Tag("SN:101:2531")
        private String name;
        @Tag("SN:14:354848")
        private JSONObject config;
        @Tag("SN:53:367068")
        private List<String> hosts;
        @Tag("SN:120:353a")
        private List<String> urls;
        @Tag("SN:70:2b031a")
        private List<String> tags;

        public Snapshot() {
            // The config and the lists are created here and have no setters, so they start
            // non-null; name stays null until setName is called.
            this.config = new JSONObject();
            this.hosts = new ArrayList<String>();
            this.urls = new ArrayList<String>();
            this.tags = new ArrayList<String>();
        }

        /**
         * Returns the field itself as a raw List, so changes made by callers alter this snapshot.
         */
        public final List getTags() {
            return tags;
        }

        public final List getHosts() {
            return hosts;
        }

        public final JSONObject getConfig() {
            return config;
        }

        public final List getUrls() {
            return urls;
        }

        public final String getName() {
            return name;
        }

        public final void setName(String str) {
            name = str;
        }

        // Decodes a hex string whose bytes are chained with XOR.
        @RuntimeRetained
        private static String decode(String data, int k) {
            try {
                int j = data.length() / 2;
                char[] code = data.toCharArray();
                byte[] bArr = new byte[j];
                for (int i = 0; i < j; i++) {
                    int pos = i * 2;
                    bArr[i] = (byte) (("0123456789abcdef".indexOf(code[pos]) << 4) | "0123456789abcdef".indexOf(code[pos + 1]));
                }
                // Same scheme as the outer decode, but the key is k^65 and byte 0 is XORed with
                // 70.
                byte key = (byte) (k ^ 65);
                byte prev = (byte) (bArr[0] ^ 70);
                bArr[0] = prev;
                for (int i2 = 1; i2 < j; i2++) {
                    prev = (byte) (prev ^ bArr[i2] ^ key);
                    bArr[i2] = prev;
                }
                return new String(bArr, "UTF-8");
            } catch (Exception e) {
                return "";
            }
        }
    }
}
