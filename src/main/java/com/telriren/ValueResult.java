/*
 * Result marker carrying a value of any type, possibly null.
 */
package com.telriren;

public final class ValueResult implements Marker {
    public final Object value;

    public ValueResult(Object obj) {
        this.value = obj;
    }
}
