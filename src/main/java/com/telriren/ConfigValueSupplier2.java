/*
 * Supplies a string: a decoded default, replaced by the result of a no-argument call on a
 * reflectively resolved object when one resolves, with a second decoded fallback if that call
 * returns null.
 */
package com.telriren;

public final class ConfigValueSupplier2 implements ValueSupplier {

    @Override
    public final Object get() {
        String value = DeviceInfoCollector.decode("2242",66);
        Object o = ReflectionUtil.resolve(DeviceInfoCollector.decode("1a4b45041d414041405746414d5d5d41460708484d515a414a0d1a514c5a5b5a1b0e19470f0f1947510f470f51510f19510f0f694b5a",65));
        if (o != null) {
            value = (String) ((ReflectedInstance) o).call(ReflectedInstance.decode("394d",99), new Object[] {});
            if (value == null) {
                value = ReflectedInstance.decode("0c73",6);
            }
        }
        return value;
    }
}
