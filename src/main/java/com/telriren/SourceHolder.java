package com.telriren;

/**
 * Wraps one AbstractReporter in a final field, tagged as a Marker.
 */
public final class SourceHolder implements Marker {
    public final AbstractReporter source;

    public SourceHolder(AbstractReporter source) {
        this.source = source;
    }
}
