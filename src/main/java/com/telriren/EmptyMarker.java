/*
 * Declares an empty final class with no fields or methods.
 */
package com.telriren;

public final class EmptyMarker {}
