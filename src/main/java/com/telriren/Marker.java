/*
 * Empty interface that declares no methods or behaviour of its own.
 */
package com.telriren;

public interface Marker {
}
