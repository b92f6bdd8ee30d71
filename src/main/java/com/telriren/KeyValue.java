package com.telriren;

/**
 * Immutable holder; the constructor takes key first, then index, unlike the field order.
 */
public final class KeyValue {
    public final int index;
    public final String key;
    public final String value;

    public KeyValue(String key, int index, String value) {
        this.index = index;
        this.key = key;
        this.value = value;
    }
}
