package com.telriren;

/**
 * All fields are final, so an instance cannot change after construction.
 */
public final class ReportItem {
    public final String name;
    public final long time;
    public final int code;
    public final int level;
    public final String detail;

    public ReportItem(String name, long time, int code, int level, String detail) {
        this.name = name;
        this.time = time;
        this.code = code;
        this.level = level;
        this.detail = detail;
    }

    /**
     * The four decoded separators sit between the fields. A null detail prints as empty; a null
     * name prints as "null".
     */
    public final String describe() {
        return name +
                decode("3734",26) + time +
                decode("372b",5) + code +
                decode("3717",57) + level +
                decode("3715",59) + (detail == null ? "" : detail);
    }

    // Decodes a hex string with a running XOR chain
    public static String decode(String hex, int key) {
        try {
            byte[] ctxt = new byte[hex.length() / 2];
            char[] strArray = hex.toCharArray();

            for (int i = 0; i < ctxt.length; ++i) {
                ctxt[i] = (byte) (("0123456789abcdef".indexOf(strArray[i * 2]) << 4) | "0123456789abcdef".indexOf(strArray[i * 2 + 1]));
            }

            // This copy uses different masks (0x2e and 19) from the other decode methods. A string
            // encoded for one class will not decode in another.
            byte b = (byte) (key ^ 0x2e);
            byte acc = (byte) (ctxt[0] ^ 19);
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

}
