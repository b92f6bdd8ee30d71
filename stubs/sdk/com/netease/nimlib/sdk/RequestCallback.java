// Stand-in for the NetEase IM SDK: the outcome of a request (login, entering a chat room).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    /** The request was refused with this code. */
    void onFailed(int code);

    void onException(Throwable exception);
}
