package com.telriren;

/**
 * Single-method callback that receives a ResponseData, so a lambda can implement it.
 */
public interface ServiceCallback {
    void onResponse(ResponseData data);
}
