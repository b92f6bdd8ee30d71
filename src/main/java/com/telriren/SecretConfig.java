package com.telriren;

public class SecretConfig {
    // Parses the fixed hex text, then reverses a chained XOR.
    public static String decodeConstant() {
        try {
            String hexString = "72562020603c20246a3520267574603c20242369352026202725343732414b3d34445622363626";
            // Must be half the hex text's length (78 characters gives 39); a larger value throws
            // and the method returns an empty string.
            int len = 39;
            byte[] b = new byte[len];
            char[] hc = hexString.toCharArray();
            String hs = "0123456789abcdef";
            
            for(int i = 0; i < len; i++) {
                int a = hs.indexOf(hc[2*i]) << 4;
                b[i] = (byte)(a | hs.indexOf(hc[2*i+1]));
            }
            
            byte k = (byte) 32;
            b[0] ^= 0x2c;
            // Forward order matters because each step uses the already decoded previous byte.
            for(int i = 1; i < len; i++) {
                b[i] ^= b[i-1] ^ k;
            }
            
            return new String(b, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
