package com.telriren.mobrisk;

/**
 * Result of a liveness check.
 */
public interface TDRiskLivenessCallback {
    void onSuccess(String result);

    void onError(String code, String message, String sequenceId);
}
