package com.telriren;

public final class DeviceInfoProvider implements ValueSupplier {
    @Override
    public final Object get() {
        return DeviceInfoCollector.collect();
    }
}
