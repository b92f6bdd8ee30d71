/*
 * Wraps one SdkConfig2.Snapshot in a final field, tagged as a Marker.
 */
package com.telriren;

public final class ConfigHolder implements Marker {

    public final SdkConfig2.Snapshot config;

    public ConfigHolder(SdkConfig2.Snapshot config) {
        this.config = config;
    }
}
