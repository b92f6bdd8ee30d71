package com.telriren.tdbehavior.gesture2;

import com.telriren.tdbehavior.activity.StringDecryptor;

import java.util.HashMap;

/**
 * Every flag defaults to true. CONFIG_KEY_1 and CONFIG_KEY_2 are booleans here but 0.3 in
 * DefaultConfigMap.
 */
class DefaultFlagMap extends HashMap<String, Object> {
    final GestureTracker tracker;
    public DefaultFlagMap(GestureTracker tracker) {
        this.tracker = tracker;
        // Initialize default flags
        put(StringDecryptor.FLAG_KEY_1, true);
        put(StringDecryptor.FLAG_KEY_2, true);
        put(StringDecryptor.FLAG_KEY_3, true);
        put(StringDecryptor.FLAG_KEY_4, true);
        put(StringDecryptor.FLAG_KEY_5, true);
        put(StringDecryptor.FLAG_KEY_6, true);
        put(StringDecryptor.FLAG_KEY_7, true);
        put(StringDecryptor.FLAG_KEY_8, true);
        put(StringDecryptor.FLAG_KEY_9, true);
        put(StringDecryptor.CONFIG_KEY_1, true);
        put(StringDecryptor.CONFIG_KEY_2, true);
        put(StringDecryptor.FLAG_KEY_12, true);
    }
}
