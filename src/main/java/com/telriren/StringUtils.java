package com.telriren;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class StringUtils {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new StatusMessages();
        String pattern = "";
        try {
            // The loop reads exactly 69 hex pairs, so this string must hold at least 138 hex
            // digits.
            char[] hex = "1a1f736e0702747101482700027470006851714e027475050b0a51320a5124681d1b6f736e0702747101482700027470006851714e027475050b0a51320a5124693b212730".toCharArray();
            byte[] inputData = new byte[69];
            for (int i = 0; i < 69; i++) {
                inputData[i] = (byte) ((("0123456789abcdef".indexOf(hex[i * 2]) << 4) | "0123456789abcdef".indexOf(hex[(i * 2) + 1])) & 255);
            }
            byte key = (byte) 105;
            inputData[0] = (byte) (inputData[0] ^ 68);
            for (int i2 = 1; i2 < 69; i2++) {
                inputData[i2] = (byte) ((inputData[i2] ^ inputData[i2 - 1]) ^ key);
            }
            pattern = new String(inputData, "UTF-8");
        } catch (Exception e) {
            // falls back to an empty pattern
        }
        Pattern.compile(pattern);
    }

    /**
     * True for null, empty or whitespace-only input, since trim strips every char up to and
     * including the space character.
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str.trim()) || str.length() == 0;
    }

    /**
     * Splits on the literal separator text. Empty pieces and a blank trailing piece are dropped,
     * so ("a,,b,", ",") gives [a, b]. A null str throws.
     */
    public static ArrayList split(String str, String regularExpression) {
        ArrayList arrayList = new ArrayList();
        if (str.length() == 0) {
            return arrayList;
        }
        // An empty separator returns the whole string as a single item.
        if (regularExpression.length() == 0) {
            arrayList.add(str);
            return arrayList;
        } else if (str.equals(regularExpression)) {
            return arrayList;
        } else {
            while (true) {
                int indexOf = str.indexOf(regularExpression);
                if (indexOf != -1) {
                    if (indexOf == 0) {
                        // A separator at the start is skipped, so no empty item is added.
                        str = str.substring(indexOf + regularExpression.length());
                    } else if (indexOf >= 1) {
                        arrayList.add(str.substring(0, indexOf));
                        str = str.substring(indexOf + regularExpression.length());
                    }
                } else {
                    if (!isEmpty(str)) {
                        arrayList.add(str);
                    }
                    return arrayList;
                }
            }
        }
    }
}
