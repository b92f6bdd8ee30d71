package com.telriren;

public final class KeyStringConfig extends ReflectiveBridge {
    static {
        decode("344b45041d414041405746414d5d5d41460708484d515a414a0d1a514c5a5b5a1b0e19470f0f1947510f470f51510f19510f0f694b5a", 52);
    }

    /**
     * The superclass constructor may throw before value is assigned.
     */
    public KeyStringConfig(String shellPath) throws ReflectiveLoadException {
        super(shellPath);
        value = decode("245a420b135b46505150", 62);
    }

    public static String decode(String input, int key) {
        try {
            byte[] output = new byte[input.length() / 2];
            char[] chars = input.toCharArray();

            for (int i = 0; i < output.length; i++) {
                int highNibble = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int lowNibble = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                output[i] = (byte) (highNibble | lowNibble);
            }

            // The key byte is key ^ 115 and the first byte is XORed with 87. Changing either
            // constant changes every string this class decodes.
            byte keyByte = (byte) (key ^ 115);
            output[0] = (byte) (output[0] ^ 87); // 87 is 'W' character value

            // Each byte is XORed with its already decoded predecessor, so decoding must run left
            // to right.
            for (int i = 1; i < output.length; i++) {
                output[i] = (byte) (output[i] ^ output[i - 1] ^ keyByte);
            }

            return new String(output, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final boolean check(String str) {
        // The argument is ignored; the result depends only on Flags.ENABLED.
        return Flags.ENABLED;
    }

    @Override
    public final String getValue() {
        return value;
    }
}
