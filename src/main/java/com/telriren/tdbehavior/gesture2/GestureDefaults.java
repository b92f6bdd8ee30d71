/*
 * Assembles the top-level defaults: nested flag, config and settings maps plus three integer
 * entries.
 */
package com.telriren.tdbehavior.gesture2;

import com.telriren.tdbehavior.IoUtils;

import java.util.HashMap;

class GestureDefaults extends HashMap<String, Object> {

    public GestureDefaults() {
        // Each nested map receives this instance before the three integer entries below are added.
        this.put(IoUtils.FLAGS, new DefaultFlagMap(this));
        this.put(IoUtils.CONFIG, new DefaultConfigMap(this));
        this.put(IoUtils.SETTINGS, new DefaultSettingsMap(this));
        this.put(IoUtils.MAX_AGE, 86400);
        this.put(IoUtils.LIMIT, 1000);
        this.put(IoUtils.ENABLED, 1);
    }
}
