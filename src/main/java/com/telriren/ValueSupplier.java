/*
 * Supplier contract: get yields a value, and getInts defaults to a shared empty array.
 */
package com.telriren;

public interface ValueSupplier {

    int[] EMPTY_INTS = new int[]{};

    default int[] getInts() {
        return EMPTY_INTS;
    }

    Object get();
}
