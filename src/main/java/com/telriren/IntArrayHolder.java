package com.telriren;

public final class IntArrayHolder implements ValueSupplier {
    public final ValueSupplier valueSupplier;
    public final int[] values;

    public IntArrayHolder(int[] valArr, ValueSupplier supplier) {
        // The array is stored as passed, so later changes by the caller show through getValues.
        this.values = valArr;
        this.valueSupplier = supplier;
    }

    @Override
    public final int[] getInts() {
        return values;
    }

    @Override
    public final Object get() {
        // A null supplier throws NullPointerException here.
        return valueSupplier.get();
    }
}
