package com.telriren;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets the value be read by reflection. It defaults to "".
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tag {
    String value() default "";
}
