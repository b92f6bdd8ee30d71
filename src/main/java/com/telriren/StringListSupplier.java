package com.telriren;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hands the stored strings to a ProcFileUtils call as a list.
 */
public final class StringListSupplier implements ValueProvider {
    public final String[] values;

    public StringListSupplier(String[] values) {
        this.values = values;
    }

    @Override
    public final Object provide() {
        // The array is copied into a new list, so the callee never receives the array itself.
        ArrayList arrayList = new ArrayList<>();
        Collections.addAll(arrayList, this.values);
        return ProcFileUtils.callWithList(decode("0f237e617030306f79607b7475", 76), arrayList, decode("1a", 9));
    }

    public static String decode(String str, int key) {
        try {
            byte[] output = new byte[str.length() / 2];
            char[] chars = str.toCharArray();
            
            // 十六进制解码
            for (int i = 0; i < output.length; i++) {
                int highNibble = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                int lowNibble = "0123456789abcdef".indexOf(chars[i * 2 + 1]);
                output[i] = (byte) (highNibble | lowNibble);
            }
            
            // The key byte is key ^ 48 and the first byte is XORed with 32. Later bytes XOR their
            // decoded predecessor, so the order is fixed.
            byte keyByte = (byte) (key ^ 48);
            output[0] = (byte) (output[0] ^ 32);
            
            for (int i = 1; i < output.length; i++) {
                output[i] = (byte) (output[i] ^ output[i - 1] ^ keyByte);
            }
            
            return new String(output, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
