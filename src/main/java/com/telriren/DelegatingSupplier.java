/*
 * Supplies DeviceInfoCollector.collectInfo, computed afresh on each call.
 */
package com.telriren;

public final class DelegatingSupplier implements ValueSupplier {
    @Override
    public Object get() {
        return DeviceInfoCollector.collectInfo();
    }
}
