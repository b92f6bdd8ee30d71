/*
 * Plain holder that pairs a byte array payload with a string key.
 */
package com.telriren;

public class CacheEntry {
    public byte[] data;
    public String key;
}
