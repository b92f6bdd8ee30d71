package com.telriren;

public class HexStringDecoder implements MarkerInterface2 {
    
    @EncodedValue("SN:80:41647b71745852")
    public String firstValue;
    
    @EncodedValue("SN:101:57505b47")
    public String secondValue;
    
    @EncodedValue("SN:27:56")
    public CacheConfig cacheConfig;
    
    @EncodedValue("SN:35:5419")
    public String thirdValue;
    
    @EncodedValue("SN:33:51")
    public String fourthValue;
    
    // Parses the hex text, then reverses a chained XOR keyed by the given value.
    @RuntimeRetained
    private static String decodeWithKey(String hexString, int key) {
        try {
            // An odd trailing character is dropped, since the length is halved and rounded down.
            int len = hexString.length() / 2;
            byte[] b = new byte[len];
            char[] hc = hexString.toCharArray();
            String hs = "0123456789abcdef";
            
            for(int i = 0; i < len; i++) {
                // Uppercase or non-hex characters give indexOf -1, which turns the whole byte into
                // 0xFF.
                int a = hs.indexOf(hc[2*i]) << 4;
                b[i] = (byte)(a | hs.indexOf(hc[2*i+1]));
            }
            
            // Only the low eight bits of key take effect after the cast.
            byte k = (byte)(key ^ 0x2f);
            b[0] ^= 0x35;
            // Runs forward so b[i-1] is already decoded when b[i] uses it.
            for(int i = 1; i < len; i++) {
                b[i] ^= b[i-1] ^ k;
            }
            
            return new String(b, "UTF-8");
        } catch (Exception e) {
            // Empty input also ends here, because b[0] is out of range when len is 0.
            return "";
        }
    }
}
