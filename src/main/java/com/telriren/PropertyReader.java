package com.telriren;

public final class PropertyReader implements ValueSupplier {
    @Override
    public final Object get() {
        // This is the result when no method is registered under the looked-up name.
        String str = DeviceInfoCollector.decode("2246", 70);
        KeyStringConfig method = (KeyStringConfig) ProviderRegistry.lookupMethod(DeviceInfoCollector.decode("1a636d2c35696869687f6e69657575696e2f20606579726962253279647273723326316f2727316f79276f2779792731792727416372", 105));
        if (method != null) {
            String str2 = (String) method.invoke(KeyStringConfig.decode("3942", 109), new Object[0]);
            // A null return is replaced by a fixed value, so get never returns null.
            if (str2 == null) {
                str2 = KeyStringConfig.decode("0c3e", 75);
            }
            str = str2;
        }
        return str;
    }
}
