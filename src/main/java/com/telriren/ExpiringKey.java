/*
 * Pairs a key string with an expiresAt long in an immutable Marker; neither value is checked.
 */
package com.telriren;

public final class ExpiringKey implements Marker {
    public final String key;
    public final long expiresAt;

    public ExpiringKey(String key, long expiresAt) {
        this.key = key;
        this.expiresAt = expiresAt;
    }
}
