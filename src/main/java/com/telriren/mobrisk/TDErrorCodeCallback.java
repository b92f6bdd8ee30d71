package com.telriren.mobrisk;

/**
 * Receives the error codes the risk SDK reports.
 */
public interface TDErrorCodeCallback {
    void onResult(int code, String message);
}
