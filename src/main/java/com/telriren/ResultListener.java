package com.telriren;

/**
 * Callback for an outcome flag and its message.
 */
public interface ResultListener {
    void onResult(boolean success, String message);
}
