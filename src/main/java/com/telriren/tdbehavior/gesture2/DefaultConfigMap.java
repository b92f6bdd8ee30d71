package com.telriren.tdbehavior.gesture2;

import com.telriren.tdbehavior.activity.StringDecryptor;

import java.util.HashMap;

class DefaultConfigMap extends HashMap<String, Object> {
    final GestureTracker tracker;
    public DefaultConfigMap(GestureTracker tracker) {
        this.tracker = tracker;
        // Both config keys start at 0.3. The same keys hold booleans in DefaultFlagMap.
        put(StringDecryptor.CONFIG_KEY_1, 0.3);
        put(StringDecryptor.CONFIG_KEY_2, 0.3);
    }
}
