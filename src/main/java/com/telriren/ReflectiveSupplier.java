/*
 * Loads a class whose name is decoded at run time, invokes a decoded method on it with no
 * arguments and returns the string result. A decoded fallback is returned if the class is missing,
 * and another if the result is null.
 */
package com.telriren;

public final class ReflectiveSupplier implements ValueSupplier {


    @Override
    public Object get() {
        String fallback = DeviceInfoCollector.decode("2262", 98);
        ReflectiveTarget clazz = (ReflectedInstance) ReflectionUtil
                .forName(DeviceInfoCollector.decode("1a7f713029757475746372757969697572333c7c79656e757e392e65786e6f6e2f3a2d733b3b2d73653b733b65653b2d653b3b5d7f6e", 117));
        if (clazz == null) {
            return fallback;
        }
        String m = (String) clazz.invoke(ReflectedInstance.decode("3938", 16), new Object[0]);
        return (m != null ? m : ReflectedInstance.decode("0c17", 98));
    }
}
