/*
 * Result marker carrying the Throwable that caused a failure.
 */
package com.telriren;

public final class ErrorResult implements Marker {
    public final Throwable cause;

    public ErrorResult(Throwable th) {
        this.cause = th;
    }
}
