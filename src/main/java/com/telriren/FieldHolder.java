/*
 * Immutable holder for four reflective Field references, fixed at construction and exposed as
 * public final fields.
 */
package com.telriren;

import java.lang.reflect.Field;

public final class FieldHolder {
    public final Field first;
    public final Field second;
    public final Field third;
    public final Field fourth;

    public FieldHolder(Field first, Field second, Field third, Field fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
