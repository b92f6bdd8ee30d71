/*
 * Supplies whatever DeviceInfoCollector.collect() returns, unchanged.
 */
package com.telriren;

public final class DelegatingSupplier2 implements ValueSupplier {

    @Override
    public final Object get() {
        return DeviceInfoCollector.collect();
    }
}
