/*
 * Bundles a HashSet and a HashMap, storing the given references unchanged in final fields.
 */
package com.telriren;

import java.util.HashMap;
import java.util.HashSet;

public final class LookupTables {

    public final HashSet keys;
    public final HashMap table;

    public LookupTables(HashSet keys, HashMap table) {
        this.keys = keys;
        this.table = table;
    }
}
