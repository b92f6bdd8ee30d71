/*
 * Returns whatever ResourceStrings.createReport produces, each time get is called.
 */
package com.telriren;

public final class ReportSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        return ResourceStrings.createReport();
    }
}
