package com.telriren;

/**
 * Told once an awaited condition is met (NetworkChangeReceiver: connectivity came back).
 */
public interface CompletionListener {
    void onComplete();
}
