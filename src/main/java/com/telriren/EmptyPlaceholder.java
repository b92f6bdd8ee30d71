/*
 * An empty final class with no fields and no methods.
 */
package com.telriren;

public final class EmptyPlaceholder {
}
