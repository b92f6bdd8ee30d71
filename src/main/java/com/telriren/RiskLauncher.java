/*
 * Drives a class that is loaded by reflection. Its class and method names are decoded at runtime
 * with a seeded XOR chain, resolved with Class.forName and getDeclaredMethod, made accessible and
 * invoked as static methods. Any Throwable is caught and wrapped in an ErrorResult that is
 * constructed and then dropped, so callers see no error. The two describe methods put a decoded
 * label in front of a throwable's string form.
 */
package com.telriren;

import android.app.Application;
import android.content.Context;

import com.telriren.mobrisk.TDRiskOption;

import java.lang.reflect.Method;

public abstract class RiskLauncher {

    public static String describeError(Throwable throwable) {
        return decode(119, "13417e6e642636667f606d662725646b666a623d79") + throwable;
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against a key derived from the seed.
     */
    public static String decode(int keySeed, String encoded) {
        try {
            int length = encoded.length() / 2;
            char[] chars = encoded.toCharArray();
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int high = "0123456789abcdef".indexOf(chars[i * 2]) << 4;
                bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[i * 2 + 1]) | high);
            }
            // The constants differ from those in the other decode methods of this package, so a
            // string encoded for one class does not decode correctly in another.
            byte key = (byte) (keySeed ^ 20);
            bytes[0] = (byte) (bytes[0] ^ 67);
            for (int i = 1; i < length; i++) {
                bytes[i] = (byte) (bytes[i] ^ bytes[i - 1] ^ key);
            }
            return new String(bytes, "UTF-8");
        } catch (Exception exception) {
            return "";
        }
    }

    /**
     * Calls two static methods of a reflectively loaded class, the second with the application and option values.
     */
    public static void init(Application application, TDRiskOption option) {
        try {
            Class<?> targetClass = Class.forName(decode(25, "20010f4e570b0a0b0a1d0c0b0717170b0c4d460b0c0c40773d2c2b0c0c"));
            Method booleanMethod = targetClass.getDeclaredMethod(decode(120, "2a76564b6b715e7a"), boolean.class);
            booleanMethod.setAccessible(true);
            // The boolean method must run first, with false; only then is the three-argument
            // method called.
            booleanMethod.invoke(null, false);

            Method contextMethod = targetClass.getDeclaredMethod(decode(101, "2a76766c"), Context.class, String.class, String.class);
            contextMethod.setAccessible(true);
            // option is dereferenced here, so a null option throws inside the try and is swallowed
            // after the boolean call has already run.
            contextMethod.invoke(null, application, option.getPartner(), option.getCountry());
        } catch (Throwable throwable) {
            new ErrorResult(throwable);
        }
    }

    public static String describeFailure(Throwable throwable) {
        return decode(79, "137946565c1e125c5c460f1d5c535e525a0541") + throwable;
    }

    /**
     * Calls a static no-argument method of a reflectively loaded class.
     */
    public static void invokeNoArgMethod() {
        try {
            Method method = Class.forName(decode(38, "203e30716834353435223334382828343372793433337f480213143333")).getDeclaredMethod(decode(61, "362c352a272c"));
            method.setAccessible(true);
            method.invoke(null);
        } catch (Throwable throwable) {
            new ErrorResult(throwable);
        }
    }
}
