package com.telriren;

import java.util.Map;

/**
 * Bundles a reporter source, a key, and raw header and parameter maps into one immutable Marker,
 * storing the maps by reference.
 */
public final class RequestSpec implements Marker {
    public final AbstractReporter source;
    public final String key;
    public final Map headers;
    public final Map params;

    public RequestSpec( AbstractReporter source,  String key,
                 Map headers,  Map params) {
        this.source = source;
        this.key = key;
        this.headers = headers;
        this.params = params;
    }
}
