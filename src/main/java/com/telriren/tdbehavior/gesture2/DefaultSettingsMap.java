/*
 * Fills a string-keyed map with fixed defaults: five upper/lower bound pairs set to 5 and 1, a
 * sixth upper bound of 5, a time window of 60, and four sample-count/tolerance pairs of 3 and
 * 1E-5.
 */
package com.telriren.tdbehavior.gesture2;

import com.telriren.tdbehavior.IoUtils;

import java.util.HashMap;

class DefaultSettingsMap extends HashMap<String, Object> {

    public DefaultSettingsMap(final GestureDefaults gestureDefaults) {
        // The int literals are autoboxed to Integer and the tolerances to Double, so code reading
        // these values must cast each one to the matching wrapper type.
        this.put(IoUtils.FIRST_UPPER_BOUND, 5);
        this.put(IoUtils.FIRST_LOWER_BOUND, 1);
        this.put(IoUtils.SECOND_UPPER_BOUND, 5);
        this.put(IoUtils.SECOND_LOWER_BOUND, 1);
        this.put(IoUtils.THIRD_UPPER_BOUND, 5);
        this.put(IoUtils.THIRD_LOWER_BOUND, 1);
        this.put(IoUtils.FOURTH_UPPER_BOUND, 5);
        this.put(IoUtils.FOURTH_LOWER_BOUND, 1);
        this.put(IoUtils.FIFTH_UPPER_BOUND, 5);
        this.put(IoUtils.FIFTH_LOWER_BOUND, 1);
        this.put(IoUtils.SIXTH_UPPER_BOUND, 5);
        this.put(IoUtils.TIME_WINDOW, 60);
        this.put(IoUtils.FIRST_SAMPLE_COUNT, 3);
        this.put(IoUtils.FIRST_TOLERANCE, 1E-5d);
        this.put(IoUtils.SECOND_SAMPLE_COUNT, 3);
        this.put(IoUtils.SECOND_TOLERANCE, 1E-5d);
        this.put(IoUtils.THIRD_SAMPLE_COUNT, 3);
        this.put(IoUtils.THIRD_TOLERANCE, 1E-5d);
        this.put(IoUtils.FOURTH_SAMPLE_COUNT, 3);
        this.put(IoUtils.FOURTH_TOLERANCE, 1E-5d);
    }
}
