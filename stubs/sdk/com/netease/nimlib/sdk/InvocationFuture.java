// Stand-in for the NetEase IM SDK: a request in progress; its callback is told the outcome.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
