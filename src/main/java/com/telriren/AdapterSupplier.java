package com.telriren;

public interface AdapterSupplier {
    /**
     * Single-method supplier; the implementation decides the result type.
     */
    Object get();
}
