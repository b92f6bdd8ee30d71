// Stand-in for the NetEase IM SDK (com.netease.nimlib, not served by the registry): an observer of
// the events a service reports (online status, received messages, kick-outs).
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
