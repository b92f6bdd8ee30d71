package com.telriren;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation that is retained at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeRetained {}
