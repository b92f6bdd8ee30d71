// Stand-in for the NetEase IM SDK: logs the client in to and out of the in-process IM (NimHub).
package com.netease.nimlib.sdk.auth

import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.RequestCallback

class AuthService internal constructor() {
    /** Logs in; the callback hears success, or the code of a refused login (a wrong token). */
    fun login(info: LoginInfo): InvocationFuture<LoginInfo> {
        val refused = NimHub.login(info.account, info.token)
        return object : InvocationFuture<LoginInfo> {
            override fun setCallback(callback: RequestCallback<LoginInfo>?) {
                callback ?: return
                NimHub.post { if (refused == null) callback.onSuccess(info) else callback.onFailed(refused) }
            }
        }
    }

    fun logout() {
        NimHub.logout()
    }
}
