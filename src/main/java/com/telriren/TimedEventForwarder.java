/*
 * Wraps another ServiceCallback, records a monotonic start time when it is created, and forwards
 * each result to the wrapped callback.
 */
package com.telriren;

import android.os.SystemClock;

public final class TimedEventForwarder implements ServiceCallback {
    public final ServiceCallback delegate;
    public final long startTime;

    public TimedEventForwarder(ServiceCallback serviceCallback) {
        this.delegate = serviceCallback;
        // elapsedRealtime is monotonic and keeps counting through deep sleep, unlike wall-clock
        // time.
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public final void onResult(ResponseData responseData) {
        // Exceptions from the delegate are swallowed, so they never reach the caller of onResult.
        try {
            if (this.delegate != null) {
                this.delegate.onResult(responseData);
            }
        } catch (Throwable th) {
        }
    }
}
