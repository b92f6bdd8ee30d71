/*
 * Receives the outcome of an upload: a result string on success, or a status string on failure.
 */
package com.telriren.tdbehavior.http;

public interface ResultCallback {
    void onSuccess(String result);
    void onFailure(String status);
}
