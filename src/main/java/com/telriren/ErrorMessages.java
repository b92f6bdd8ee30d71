package com.telriren;

/**
 * Kinds of failure the SDK records in ReportCache2; each kind keeps its own slot, named by key.
 */
public enum ErrorMessages {
    ERROR, INVALID, REJECTED, CONTEXT_BLOCKED, SUSPENDED, LIMITED, CREDENTIALS_INVALID, TIMEOUT,
    LOAD_ERROR, RETRY_ERROR, DELETE_ERROR, NOT_LOADED, NOT_READY, NULL_ENTRY;

    public final Object key = name();
}
