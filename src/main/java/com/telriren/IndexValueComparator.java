package com.telriren;

import java.util.Comparator;
import java.util.HashMap;

public final class IndexValueComparator implements Comparator {
    public final HashMap map;

    public IndexValueComparator(HashMap map) {
        this.map = map;
    }

    @Override  // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Orders keys by their mapped Integer, largest first. A key that is missing from the map
        // throws NullPointerException on unboxing.
        if (((Integer) this.map.get(obj)).intValue() < ((Integer) this.map.get(obj2)).intValue()) {
            return 1;
        }
        return ((Integer) this.map.get(obj)).intValue() == ((Integer) this.map.get(obj2)).intValue() ? 0 : -1;
    }
}
