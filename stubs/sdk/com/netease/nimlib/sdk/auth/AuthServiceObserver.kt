// Stand-in for the NetEase IM SDK: observers of the client's online status.
package com.netease.nimlib.sdk.auth

import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode

class AuthServiceObserver internal constructor() {
    fun observeOnlineStatus(observer: Observer<StatusCode>?, register: Boolean) {
        observer ?: return
        if (register) NimHub.statusObservers.addIfAbsent(observer) else NimHub.statusObservers.remove(observer)
    }
}
