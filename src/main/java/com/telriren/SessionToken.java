package com.telriren;

public final class SessionToken extends ReflectiveBridge {
    static {
        String magic_str = decodeString("013f317069353435342332353929293532737c3c39252e353e796a2d3c3c33343b3a727a6d337b7b6d33257b337b25257b6d257b7b1d3b22", 93);
    }

    @Override
    public final boolean validate(String magic_str) {
        return RuntimeFlags.enabled;
    }

    @Override
    public final String getLabel() {
        return label;
    }

    public SessionToken(String magic_str) throws ReflectiveLoadException {
        super(magic_str);
        label = decodeString("112038716d29383837303f3e", 89);
    }

    // Decodes a hex string with a rolling XOR
    public static String decodeString(String str, int isTest) {
        try {
            int n = str.length() / 2;
            char[] chs = str.toCharArray();
            byte[] b = new byte[n];
            for (int i = 0; i < n; ++i) {
                b[i] = (byte) (("0123456789abcdef".indexOf(chs[2 * i]) << 4) | "0123456789abcdef".indexOf(chs[2 * i + 1]));
            }
            byte j = (byte) (isTest ^ 110);
            byte u = (byte) (98 ^ b[0]);
            b[0] = u;
            for (int i = 1; i < n; ++i) {
                u = (byte) (u ^ b[i] ^ j);
                b[i] = u;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
