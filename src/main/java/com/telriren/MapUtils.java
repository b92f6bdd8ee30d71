/*
 * Builds a one-entry map by passing a single SimpleEntry of the key and value to
 * EntryMaps.ofEntries.
 */
package com.telriren;

import java.util.AbstractMap;
import java.util.Map;

public final class MapUtils {
    public static Map singletonMap(Object key, Object value) {
        Map.Entry entry = new AbstractMap.SimpleEntry<>(key, value);
        return EntryMaps.ofEntries(new Map.Entry[] { entry });
    }
}
