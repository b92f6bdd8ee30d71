package com.telriren;

/**
 * Wraps one RiskRequestPayload in a final field, tagged as a Marker.
 */
public final class ProbeHolder implements Marker {
    public final RiskRequestPayload probe;

    public ProbeHolder(RiskRequestPayload probe) {
        this.probe = probe;
    }
}
