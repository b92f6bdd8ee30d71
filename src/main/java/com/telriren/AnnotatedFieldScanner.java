/*
 * Reads the ProtectedField-annotated ValueHolder fields of a ValueStore through reflection and
 * passes each usable index and value to HelperJNI.P₣P₣P₱P₱P₱₱ with code 36. These calls fall
 * between one call with code 35 before the loop and one with code 83 after it. A pair is skipped
 * when its index is negative, when rro.has(index) is true, or when its holder is null, disabled,
 * empty or equal to one of two decoded constants. When b is false, indexes in ic are withheld, and
 * so are those in es when i is 1.
 */
package com.telriren;

import com.telriren.android.shell.common.HelperJNI;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 注解字段扫描器
 *
 * 核心功能:
 * 利用反射 (Reflection) 扫描对象中被 `@ProtectedField` 注解标记的字段，
 * 将符合条件的值通过 `HelperJNI` 发送给 Native 层。
 */
public class AnnotatedFieldScanner {

    /**
     * Indexes withheld whenever scan runs with b false.
     */
    public static final List ic = Arrays.asList(214, 10, 11, 12, 13, 67, 27, 69, 79, 90, 86, 91, 101, 102, 103, 206, 49, 36, 80, 50, 39, 199, 26, 92);

    /**
     * Extra indexes withheld only when scan gets i equal to 1 and b false.
     */
    public static final List es = Arrays.asList(126, 213, 121, 88, 72, 73, 70, 66, 145, 33, 207, 58, 123, 57, 25, 98, 87, 107, 128, 106, 132, 108, 64, 212, 47, 74, 127, 93, 22, 24, 220, 221);

    /**
     * Each pair of lowercase hex digits becomes one byte. Byte 0 is XORed with 0x60 and each later
     * byte with the previous output byte and mask (key ^ 0x4d), so a key of 0x4d gives mask 0.
     * Empty input throws on bytes[0] and, like any other exception, returns "".
     */
    public static String decode(String hex, int key) {
        try {
            int byteLen = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[byteLen];
            String digits = "0123456789abcdef";
            // 十六进制解析
            for (int i = 0; i < byteLen; i++) {
                int p = i * 2;
                bytes[i] = (byte) ((digits.indexOf(chars[p]) << 4) | digits.indexOf(chars[p + 1]));
            }
            // 逐字节链式异或
            byte mask = (byte) (key ^ 0x4d);
            byte prev = (byte) (bytes[0] ^ 0x60);
            bytes[0] = prev;
            for (int i = 1; i < byteLen; i++) {
                prev = (byte) (prev ^ bytes[i] ^ mask);
                bytes[i] = prev;
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static void scan(ValueStore rro, boolean b, int i) throws IllegalAccessException {
        // 保留部分字段不上报
        Set irl = new HashSet<>(ic);
        if (i == 1) {
            irl.addAll(es);
        }
        HelperJNI.P₣P₣P₱P₱P₱₱(35, new Object[]{Boolean.valueOf(b)});
        // Only fields declared on the runtime class itself are scanned, not inherited ones.
        Field[] fields = rro.getClass().getDeclaredFields();
        decode("857a1f46610f4e4c016e4a23496b19526b387970134b7f1b464317745936457005", 110);
        decode("40b52d633e394b00396a2d046d193f56153051120667", 60);
        for (Field field : fields) {
            if (field.isAnnotationPresent(ProtectedField.class)) {
                field.setAccessible(true);
                ProtectedField annotation = field.getAnnotation(ProtectedField.class);
                int index = annotation != null ? annotation.value() : -1;
                if (index >= 0) {
                    if (rro.has(index)) {
                        continue;
                    }
                    // 过滤空参与部分字段不上报
                    ValueStore.ValueHolder vh = (ValueStore.ValueHolder) field.get(rro);
                    if (null == vh) {
                        continue;
                    }
                    ValueStore.ValueHolder nv = new ValueStore.ValueHolder();
                    nv.enabled = vh.enabled;
                    nv.value = vh.value;

                    if (null == nv.value || "".equals(nv.value)) {
                        continue;
                    }
                    if (decode("3b4b", 0).equals(nv.value) || decode("1b70", 59).equals(nv.value)) {
                        continue;
                    }
                    // 部分开关关闭
                    if (!nv.enabled) {
                        continue;
                    }
                    // Example: with b false, index 126 is withheld when i is 1 and sent when i is
                    // 0; with b true it is sent either way.
                    if (b) {
                        // 全部上报
                        HelperJNI.P₣P₣P₱P₱P₱₱(36, new Object[]{Integer.valueOf(index), nv.value});
                    } else {
                        if (irl.contains(index)) {
                            continue;
                        }
                        HelperJNI.P₣P₣P₱P₱P₱₱(36, new Object[]{Integer.valueOf(index), nv.value});
                    }
                }
            }
        }
        HelperJNI.P₣P₣P₱P₱P₱₱(83, new Object[]{Boolean.valueOf(!b)});
    }
}
