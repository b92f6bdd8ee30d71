package com.telriren;

public final class SecureKey extends BaseToken {
    static {
        decode("15070948510d0c0d0c1b0a0d0111110d0a4b4404011d160d0641490807091e160d0a4b42550b4343550b1d430b431d1d43551d4343251300",
                17);
    }

    public SecureKey(String text) throws ConfigException {
        super(text);
        this.key = decode("0530286166242b25323a2126", 61);
    }

    // Decodes a hex string and undoes its chained XOR.
    public static String decode(String encoded, int seed) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int index = 0; index < length; index++) {
                int offset = index * 2;
                int high = "0123456789abcdef".indexOf(chars[offset]) << 4;
                bytes[index] = (byte) ("0123456789abcdef".indexOf(chars[offset + 1]) | high);
            }
            byte key = (byte) (seed ^ 0x1a);
            byte current = (byte) (bytes[0] ^ 0x76);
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

    @Override
    public final boolean verify(String rawKey) {
        return SdkState.verified;
    }

    @Override
    public final String getKey() {
        return key;
    }
}
