/*
 * Reflectively loads a class named by a decoded string and calls one of its static no-argument
 * methods. It then reads a decoded field from the returned object as an Instrumentation and
 * returns that object's toString and class name, joined by a decoded separator.
 */
package com.telriren;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class InstrumentationInfoProvider implements ValueSupplier {

    @Override
    public final Object get() {
        try {
            Class<?> activityThreadClass = Class.forName(
                    ResourceStrings.decode("1810150902191255500e1f41703d080200000212322305081b1a", 25));
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod(
                    ResourceStrings.decode("1a6d7c7b6c70614e596c66646466765647616c7f7e", 125));
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null);

            Field instrumentationField = activityThreadClass.getDeclaredField(
                    ResourceStrings.decode("1423201a0001001f0f0c1d12121a0106", 1));
            instrumentationField.setAccessible(true);
            Instrumentation instrumentation = (Instrumentation) instrumentationField.get(activityThread);

            return instrumentation.toString() + ResourceStrings.decode("5a", 106) + instrumentation.getClass().getName();
        } catch (Exception e) {
            // Any failure, such as a missing class, method or field, or a null field value,
            // returns the exception's message, which may itself be null.
            return e.getMessage();
        }
    }
}
