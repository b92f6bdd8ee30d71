package com.telriren;

/**
 * Holds a shared event reporter instance.
 */
public abstract class SharedInstanceHolder {
    /**
     * Built once when this class initializes, and final, so it is never replaced.
     */
    public static final EventReporter INSTANCE = new EventReporter();
}
