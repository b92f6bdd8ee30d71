/*
 * Declares an empty final class with no fields, methods or explicit constructors.
 */
package org.apache.commons.sudcompress.archivers;

public final class b_2 {}
