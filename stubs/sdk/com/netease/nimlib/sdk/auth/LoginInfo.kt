// Stand-in for the NetEase IM SDK: the account, token and app key a client logs in with.
package com.netease.nimlib.sdk.auth

class LoginInfo @JvmOverloads constructor(val account: String, val token: String, val appKey: String? = null) {
    override fun toString() = "LoginInfo(account=$account, appKey=$appKey)"
}
