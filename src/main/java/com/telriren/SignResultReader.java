/*
 * Builds a TDAPISignResult from an object whose class is located by name at run time, reading
 * three values through that class's declared no-argument methods. The static block fills
 * DEFAULT_VALUE and TEXT when the class initializes, before read runs.
 */
package com.telriren;

import com.telriren.mobrisk.TDAPISignResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SignResultReader {
    /**
     * Status used when the reflected integer method returns null.
     */
    public static final int DEFAULT_VALUE;
    public static final String TEXT;

    static {
        decode(51, "154d43021b474647465140474b5b5b4740010e4e4b575c474c0b0e50585b5b4f48013b514450585b7b4f48");
        decode(19, "156d63223b676667667160676b7b7b6760212e6e6b777c676c2b2e70787b7b6f68211b716470787b5b6f685d5677677879");
        DEFAULT_VALUE = 4002;
        TEXT = decode(24, "106d626f636b22662968656a6b713e2968676a262b7b7370706463242768617b7363");
    }

    /**
     * Uses the same chained hex-XOR scheme as the other decoders, with key i ^ 114 and first-byte
     * mask 118; any failure returns an empty string.
     */
    public static String decode(final int i, final String str) {
        String str3 = "0123456789abcdef";
        String str4 = "";
        try {
            int length = str.length() / 2;
            char[] charArray = str.toCharArray();
            byte[] bArr = new byte[length];
            for (int i2 = 0; i2 < length; i2++) {
                int i3 = i2 * 2;
                bArr[i2] = (byte) (str3.indexOf(charArray[i3 + 1]) | (str3.indexOf(charArray[i3]) << 4));
            }
            byte b = (byte) (i ^ 114);
            byte b2 = (byte) (bArr[0] ^ 118);
            bArr[0] = b2;
            int i4 = 1;
            while (i4 < length) {
                b2 = (byte) ((b2 ^ bArr[i4]) ^ b);
                bArr[i4] = b2;
                i4++;
            }
            return new String(bArr, "UTF-8");
        } catch (Exception unused) {
            return str4;
        }
    }

    public static TDAPISignResult read(Object obj) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class cls = Class.forName(decode(72, "15363879603c3d3c3d2a3b3c3020203c3b7a7535302c273c3770752b23202034337a402a3f2b2320003433060d2c3c2322"));
        Method declaredMethod = cls.getDeclaredMethod(decode(25, "05716562647e6a6c7c"), new Class[0]);
        // setAccessible lets non-public methods be invoked; lookup or invoke failures propagate as
        // the declared checked exceptions.
        declaredMethod.setAccessible(true);
        Object firstValue = declaredMethod.invoke(obj, new Object[0]);
        Method declaredMethod2 = cls.getDeclaredMethod(decode(97, "151f1812"), new Class[0]);
        declaredMethod2.setAccessible(true);
        Object invoke = declaredMethod2.invoke(obj, new Object[0]);
        Method declaredMethod3 = cls.getDeclaredMethod(decode(69, "1b3f2137253135"), new Class[0]);
        declaredMethod3.setAccessible(true);
        Object lastValue = declaredMethod3.invoke(obj, new Object[0]);
        // The first and third values must be Strings and the second an Integer, or a
        // ClassCastException follows; for example, a null second value gives status 4002.
        return new TDAPISignResult((String) firstValue, invoke == null ? DEFAULT_VALUE : ((Integer) invoke).intValue(), (String) lastValue);
    }
}
